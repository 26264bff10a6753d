package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The security core's kept figures, in the app's private preferences.
 */
final class MetricsStore {
    /**
     * SecureStore opens this same file, so keys stored here must not clash with install_id.
     */
    static final String PREFERENCES = "app_device_info";

    private static MetricsStore instance;

    private final SharedPreferences preferences;

    private MetricsStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static synchronized MetricsStore getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity alive.
            instance = new MetricsStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The status kept last; 0 until one is kept. */
    int getStatusCode() {
        return preferences.getInt("status_code", 0);
    }
}
