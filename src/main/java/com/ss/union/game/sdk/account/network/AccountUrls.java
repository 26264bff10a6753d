/*
 * Holds the account endpoint paths, each passed through LGUris.path. All are static constants
 * built once, when the class first loads.
 */
package com.ss.union.game.sdk.account.network;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The SDK server's account paths.
 */
public class AccountUrls {
    public static final String URL_LOGIN_DEVICE = LGUris.path("/game_sdk/account/device_login");
    /**
     * Token login, next to device login, type-based login and phone-with-code login.
     */
    public static final String URL_LOGIN_TOKEN = LGUris.path("/game_sdk/account/token_login");
    public static final String URL_LOGIN_BY_TYPE = LGUris.path("/game_sdk/account/login");
    public static final String URL_LOGIN_PHONE_CODE = LGUris.path("/game_sdk/account/phone_login");
    public static final String URL_QUERY_ACCOUNT_INFO = LGUris.path("/game_sdk/account/info");
    public static final String URL_UNBIND_ACCOUNT = LGUris.path("/game_sdk/account/unbind");
    public static final String URL_CLOSE_ACCOUNT = LGUris.path("/game_sdk/account/close");
    public static final String URL_UPDATE_NICK_NAME = LGUris.path("/game_sdk/account/nickname");
}
