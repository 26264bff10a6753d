// Plain stand-in for the push service's keep-alive manager (not rebuilt): it keeps that it was
// started, and keeps nothing alive.
package com.bytedance.push.alive;

import android.content.Context;

public class KeepAliveManager {
    private static final KeepAliveManager INSTANCE = new KeepAliveManager();
    public volatile boolean started;

    public static KeepAliveManager getInstance(Context context) {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
