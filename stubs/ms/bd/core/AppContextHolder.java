// Stand-in for the native security core's context holder, which is not rebuilt: it hands out the context
// that SdkClient.start put in the app's holder (app.network.ss.ContextHolder).
package ms.bd.core;

import android.content.Context;

import app.network.ss.ContextHolder;

public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ContextHolder.getInstance().context;
    }
}
