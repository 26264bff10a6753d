/*
 * Holds the pay endpoint paths, each built once through LGUris.path when the class loads.
 */
package com.ss.union.game.sdk.pay.network;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The SDK server's pay paths.
 */
public class PayApiPaths {
    public static final String PAY_SUPPORT = LGUris.path("/game_sdk/pay/support");
    public static final String GALAXY_SUPPORT = LGUris.path("/game_sdk/pay/galaxy/support");
    public static final String GALAXY_DECREASE = LGUris.path("/game_sdk/pay/galaxy/decrease");
    public static final String CREATE_ORDER = LGUris.path("/game_sdk/pay/create_order");
    public static final String QUERY_ORDER = LGUris.path("/game_sdk/pay/query_order");
    /**
     * OrderApi posts to this no-account pair.
     */
    public static final String NO_ACCOUNT_CREATE_ORDER = LGUris.path("/game_sdk/pay/no_account/create_order");
    public static final String NO_ACCOUNT_QUERY_ORDER = LGUris.path("/game_sdk/pay/no_account/query_order");
}
