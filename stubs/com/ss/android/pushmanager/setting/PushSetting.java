// Small working replacement for the push library's settings, kept in SharedPreferences: the alias
// set, the device ids (ssids) and the values the push settings hand out.
package com.ss.android.pushmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.message.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class PushSetting {
    private static final PushSetting INSTANCE = new PushSetting();

    public static PushSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences("push_setting", Context.MODE_PRIVATE);
    }

    public String getAlias() {
        return sp().getString("alias", null);
    }

    public void setAlias(String alias) {
        sp().edit().putString("alias", alias).apply();
    }

    public void setSSIDs(Map<String, String> ssids) {
        sp().edit().putString("ssids", new JSONObject(ssids).toString()).apply();
    }

    /** Puts the saved device ids into out. */
    public void getSSIDs(Map<String, String> out) {
        try {
            JSONObject ssids = new JSONObject(sp().getString("ssids", "{}"));
            for (Iterator<String> keys = ssids.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, ssids.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveMapToProvider(Map<String, Object> values) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long || value instanceof Integer) {
                editor.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.apply();
    }

    public long getProviderLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }
}
