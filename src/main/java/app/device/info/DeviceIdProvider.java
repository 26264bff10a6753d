package app.device.info;

import android.content.Context;
import android.provider.Settings;

final class DeviceIdProvider {
    /**
     * The device's Android id, "" when it has none.
     */
    static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can answer null; callers get "" instead, never null.
        return id != null ? id : "";
    }
}
