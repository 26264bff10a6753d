// Stand-in for the analytics SDK (its backend is not rebuilt): init keeps the config and gives
// this install its ids, kept in SharedPreferences, and tells its observers, with the OAID and the
// A/B config when it has them (only a run sets them); it keeps the headers it is given and logs
// the events; nothing is reported anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String SP_NAME = "applog_stand_in";
    private static volatile InitConfig config;
    private static volatile String did;
    private static volatile String iid;
    private static volatile String ssid;
    private static volatile String userUniqueId;
    private static final Map<String, Object> headers = new ConcurrentHashMap<>();
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    /** The device's OAID and the A/B config: none on this device unless a run sets them. */
    public static volatile String oaid;
    public static volatile JSONObject abConfig;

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
        // The ids are told to the observers once the "device registration" is done, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IDataObserver observer : observers) {
                observer.onIdLoaded(did, iid, ssid);
                if (oaid != null) {
                    observer.onOaidLoaded(oaid);
                }
                if (abConfig != null) {
                    observer.onAbConfigGet(abConfig);
                }
            }
        });
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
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

    public static void onEventV3(String event, JSONObject params) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log("event " + event + " " + params, null);
        }
    }

    public static void setHeaderInfo(String key, Object value) {
        headers.put(key, value);
    }

    public static Object getHeaderValue(String key) {
        return headers.get(key);
    }
}
