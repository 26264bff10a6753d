package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.c.RegionConfig;

import java.util.ArrayList;
import java.util.List;

public class HostCacheManager {

    private static HostStore store;
    private static RegionConfig config;
    /**
     * Starts false, so getHosts gives empty lists until setEnabled(true) is called.
     */
    private static boolean enabled;


    /**
     * Returns a new list, empty while disabled via setEnabled(false).
     */
    public static List<HostEntry> getHosts() {
        // A new list on each call, so callers may change it without touching the store.
        ArrayList<HostEntry> list = new ArrayList<>();
        if (!enabled) {
            return list;
        }
        // store is null until init runs, so enabling before init makes this call fail.
        list.addAll(store.getAll());
        return list;
    }

    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Must run before save, remove, loadRegion or getRegion, which use these static fields without a
     * null check. A null cfg falls back to RegionConfig.create().
     */
    public static void init(Context context, RegionConfig cfg) {
        store = new PrefsHostStore(context);
        config = cfg;
        if (config == null) {
            config = RegionConfig.create();
        }
    }

    public static void save(HostEntry entry) {
        // A null entry is ignored rather than passed to the store.
        if (entry == null) {
            return;
        }
        store.save(entry);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void loadRegion(Context context) {
        // A null context skips the load and leaves config as it was.
        if (context != null) {
            config.load(context);
        }
    }

    public static void remove(HostEntry entry) {
        if (entry == null) {
            return;
        }
        store.remove(entry);
    }

    public static String getRegion() {
        return config.getRegion();
    }

}
