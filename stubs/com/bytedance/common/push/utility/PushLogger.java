// Small working replacement for the push library's logger (called members only): logs through
// android.util.Log; debug lines only once debug logging is on.
package com.bytedance.common.push.utility;

import android.util.Log;

public class PushLogger {
    private static volatile boolean loggable;

    public static void setLoggable(boolean on) {
        loggable = on;
    }

    public static boolean isLoggable() {
        return loggable;
    }

    public static void debug(String tag, String msg) {
        if (loggable) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
