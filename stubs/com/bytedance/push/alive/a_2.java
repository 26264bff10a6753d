// Plain stand-in for the push service's keep-alive manager (not rebuilt): it keeps that it was
// started, and keeps nothing alive.
package com.bytedance.push.alive;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public volatile boolean started;

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    public void a() {
        started = true;
    }
}
