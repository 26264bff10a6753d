/*
 * Logs CPS messages under one tag: d() writes only when the app config says debug, and forceE()
 * writes whatever that setting is.
 */
package com.ss.union.game.sdk.core.base.cps;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The CPS log: d() only in a debug build, forceE() always.
 */
public class CpsLog {
    private static final String TAG = "LG_CPS";

    public static void d(String msg) {
        if (ConfigManager.AppConfig.isDebug()) {
            LogUtils.log(TAG, msg);
        }
    }

    /**
     * Joins title and message as "title: msg" and sends it through the same debug check.
     */
    public static void d(String title, String msg) {
        d(title + ": " + msg);
    }

    public static void forceE(String msg) {
        LogUtils.log(TAG, msg);
    }
}
