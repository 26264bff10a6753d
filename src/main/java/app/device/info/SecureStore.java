package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per install, kept in the app's private preferences.
 */
final class SecureStore {
    private static SecureStore instance;

    private final SharedPreferences preferences;
    private String id;

    private SecureStore(Context context) {
        // Shares MetricsStore's preferences file, so install_id sits beside status_code there.
        preferences = context.getSharedPreferences(MetricsStore.PREFERENCES, Context.MODE_PRIVATE);
    }

    static synchronized SecureStore getInstance(Context context) {
        if (instance == null) {
            instance = new SecureStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Loads the id, making and keeping it the first time. */
    synchronized void warmUp() {
        // Preferences are read only once per instance; later calls use the cached id.
        if (id == null) {
            id = preferences.getString("install_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes in the background, so a crash right after can lose the id, and a
                // new one is made on the next start.
                preferences.edit().putString("install_id", id).apply();
            }
        }
    }

    synchronized String read() {
        warmUp();
        return id;
    }
}
