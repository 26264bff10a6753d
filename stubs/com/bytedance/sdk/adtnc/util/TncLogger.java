// Small working replacement of the host-scheduling library's logger: to logcat.
package com.bytedance.sdk.adtnc.util;

import android.util.Log;

import java.util.Arrays;

public class TncLogger {
    public static void log(String tag, String method, Object... args) {
        Log.d(tag, method + " " + Arrays.toString(args));
    }
}
