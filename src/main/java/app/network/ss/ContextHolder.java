package app.network.ss;

import android.content.Context;

/**
 * The application context for the security core's Java side; SdkClient.start sets it.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    /**
     * Null until SdkClient.start sets it; no lock guards the field.
     */
    public Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }
}
