/*
 * Each URL is built by LGUris.path from a server path when its class is first initialized. The
 * value stays fixed from then on, since these are not compile-time constants. The nested classes
 * group the virtual-app and real-name endpoints, and each of them initializes on its own first
 * use.
 */
package com.ss.union.game.sdk.core.base.constant;

/**
 * The SDK server's paths used by the core.
 */
public class CoreUrls {
    public static final String URL_SDK_SETTINGS = LGUris.path("/game_sdk/sdk/settings");

    public static class VApp {
        public static final String URL_USER_INFO = LGUris.path("/game_sdk/vapp/user_info");
        public static final String URL_CONSUME_AD_VOLUME = LGUris.path("/game_sdk/vapp/ad_volume/consume");
    }

    public static class RealName {
        public static final String URL_GET_ANTI_ADDICTION_INFO = LGUris.path("/game_sdk/anti_addiction/info");
        public static final String URL_REAL_NAME_VERIFY = LGUris.path("/game_sdk/real_name/verify");
    }
}
