// Small working replacement of the host-scheduling library's settings store: the settings' JSON is
// kept in SharedPreferences, one file per app id.
package com.bytedance.sdk.adtnc.manager;

import android.content.SharedPreferences;
import android.content.Context;

import com.bytedance.sdk.adtnc.model.TncSettings;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;
import com.bytedance.sdk.adtnc.util.TncLogger;

import org.json.JSONObject;

public class TncSettingsManager {
    private static final String KEY = "tnc_settings";
    private final SharedPreferences prefs;
    private volatile TncSettings settings;

    public TncSettingsManager(TncConfig config) {
        prefs = config.getContext().getSharedPreferences("tnc_settings_" + config.getAppId(), Context.MODE_PRIVATE);
    }

    public void loadSettings() {
        String json = prefs.getString(KEY, null);
        try {
            settings = json == null ? null : TncSettings.parse(new JSONObject(json));
        } catch (Exception e) {
            TncLogger.log("TncSettingsManager", "loadSettings", e);
        }
    }

    public void reloadSettings() {
        loadSettings();
    }

    public void handleSettings(JSONObject json) {
        prefs.edit().putString(KEY, json.toString()).apply();
        settings = TncSettings.parse(json);
    }

    public TncSettings getSettings() {
        return settings;
    }
}
