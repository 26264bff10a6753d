package com.ss.union.game.sdk.push.log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * The push module's lines in the SDK's log.
 */
public class PushLog {
    /**
     * Every line is tagged LGPush, so filtering on the tag shows the push module alone.
     */
    private static final String TAG = "LGPush";

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }
}
