// Small working replacement for the push library's context holder: the application it was given.
package com.ss.android.message;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context;
    }
}
