package app.device.info;

import android.content.Context;

import app.network.ss.ContextHolder;

/**
 * The providers' view of the context SdkClient.start put in ContextHolder.
 */
final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    static AppContextHolder getInstance() {
        return INSTANCE;
    }

    Context getContext() {
        return ContextHolder.getInstance().context;
    }
}
