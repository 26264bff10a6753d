/*
 * Holds the SDK version code and name and builds the params sent along with requests: both
 * versions, the app id and the channel.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own facts that go with its events and requests.
 */
public class LGSDKParam {
    public static final String SDK_VERSION = "2300";
    public static final String SDK_VERSION_NAME = "2.3.0.0";

    /**
     * A new HashMap on each call, so a caller may add keys without touching any other caller's
     * map.
     */
    public static Map<String, String> commonParam() {
        Map<String, String> params = new HashMap<>();
        params.put("lg_sdk_version", SDK_VERSION);
        params.put("lg_sdk_version_name", SDK_VERSION_NAME);
        params.put("lg_app_id", AppIdManager.lgAppID());
        params.put("lg_channel", ConfigManager.AppConfig.appChannel());
        return params;
    }
}
