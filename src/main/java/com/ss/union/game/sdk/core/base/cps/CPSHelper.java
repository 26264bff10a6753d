package com.ss.union.game.sdk.core.base.cps;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The channel's ad-slot replacement (the config's "cps" section): whether it is on, whether push
 * is on, and the new ad slot id for an old one.
 */
public class CPSHelper {
    public static boolean isEnable() {
        return ConfigManager.CpsConfig.isEnable();
    }

    public static boolean isPushEnable() {
        return ConfigManager.CpsConfig.isPushEnable();
    }

    /**
     * The new ad slot id for codeId, "" when there is none.
     */
    public static String getAdCpsCodeId(String codeId) {
        // Example: with ad_code_ids {"a":"b"}, the id "a" gives "b" and any other id gives "".
        return ConfigManager.CpsConfig.adCodeIds().optString(codeId);
    }
}
