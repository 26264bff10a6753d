// Stand-in for the analytics SDK (its backend is not rebuilt): init keeps the config and gives
// this install its ids, kept in SharedPreferences; nothing is reported anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.UUID;

public class AppLog {
    private static final String SP_NAME = "applog_stand_in";
    private static volatile InitConfig config;
    private static volatile String did;
    private static volatile String iid;
    private static volatile String ssid;
    private static volatile String userUniqueId;

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        did = stored(sp, "did", numericId());
        iid = stored(sp, "iid", numericId());
        ssid = stored(sp, "ssid", UUID.randomUUID().toString());
        userUniqueId = stored(sp, "user_unique_id", UUID.randomUUID().toString());
        if (config.getLogger() != null) {
            config.getLogger().log("AppLog init, did " + did, null);
        }
    }

    private static String stored(SharedPreferences sp, String key, String fresh) {
        String value = sp.getString(key, null);
        if (value == null) {
            value = fresh;
            sp.edit().putString(key, value).apply();
        }
        return value;
    }

    private static String numericId() {
        return String.valueOf(1_000_000_000_000_000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000L);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void onResume(Activity activity) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log("onResume " + activity.getClass().getName(), null);
        }
    }
}
