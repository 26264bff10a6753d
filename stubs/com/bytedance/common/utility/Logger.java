// Small working replacement for the utility library's Logger (called members only): logs through android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
