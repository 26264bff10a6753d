/*
 * Wraps one SharedPreferences file of the application context with string reads and writes; each
 * getInstance opens it again by name and mode.
 */
package com.ss.union.game.sdk.common.util;

import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the application.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance(String name, int mode) {
        return new SPUtils(GlobalApplicationUtils.getContext().getSharedPreferences(name, mode));
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
