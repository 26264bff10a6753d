package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * The application context, set once by the SDK's start.
 */
public class GlobalApplicationUtils {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Null until setContext has run, so every helper here needs that call first.
     */
    public static Context getContext() {
        return context;
    }
}
