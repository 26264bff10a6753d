// Plain stand-in for the captcha service, which is not rebuilt: the person at the device solves the
// slider at once, so a verification asked for with settings passes (on the main thread); without
// settings it fails.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BdTuring {
    private static final BdTuring INSTANCE = new BdTuring();
    private volatile BdTuringConfig config;

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    public BdTuring init(BdTuringConfig settings) {
        config = settings;
        return this;
    }

    public void showVerifyDialog(Activity activity, int scene, BdTuringCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                callback.onFail(-1);
            } else {
                callback.onSuccess(0, "", "");
            }
        });
    }
}
