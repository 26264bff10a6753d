/*
 * Looks up the app's resources by name and type through getIdentifier, in the app's own package,
 * using the application context from GlobalApplicationUtils. An id of 0 means no such resource.
 * The value getters then return their default, while the id getters hand the 0 back to the caller.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * The app's resources by name (the SDK ships no R of its own).
 */
public class ResourceUtils {
    private static int id(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        // A missing string gives "".
        return getString(name, "");
    }

    public static String getString(String name, String defaultValue) {
        int id = id(name, "string");
        return id == 0 ? defaultValue : GlobalApplicationUtils.getContext().getString(id);
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        int id = id(name, "bool");
        // A missing bool gives defaultValue, so callers choose what absent means.
        return id == 0 ? defaultValue : GlobalApplicationUtils.getContext().getResources().getBoolean(id);
    }

    public static int getLayoutIdByName(String name) {
        return id(name, "layout");
    }

    public static int getIdByName(String name) {
        return id(name, "id");
    }

    public static int getDrawableIdByName(String name) {
        return id(name, "drawable");
    }
}
