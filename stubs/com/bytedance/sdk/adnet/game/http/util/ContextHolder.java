// Small working replacement of the HTTP library's context holder: NetClient.init keeps the
// application context here.
package com.bytedance.sdk.adnet.game.http.util;

import android.content.Context;

public class ContextHolder {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
