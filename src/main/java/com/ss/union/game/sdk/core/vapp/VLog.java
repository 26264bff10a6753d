package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * The log of the host-app (VApp) parts: the float ball and the account link.
 */
public class VLog {
    private static final String TAG = "LG_VApp";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    /**
     * Errors use the same log call as d, marked only by the "error: " prefix.
     */
    public static void e(String tag, String msg) {
        LogUtils.log(tag, "error: " + msg);
    }

    /**
     * Account logs carry their own tag, apart from the other host-app logs.
     */
    public static class Account {
        private static final String TAG = "LG_VApp_Account";

        public static void d(String msg) {
            VLog.d(TAG, msg);
        }
    }
}
