// Plain stand-in for the captcha service, which is not rebuilt: the person at the device solves the
// slider at once, so a verification asked for with settings passes (on the main thread); without
// settings it fails.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile c_2 config;

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(c_2 settings) {
        config = settings;
        return this;
    }

    public void a(Activity activity, int scene, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                callback.a(-1);
            } else {
                callback.a(0, "", "");
            }
        });
    }
}
