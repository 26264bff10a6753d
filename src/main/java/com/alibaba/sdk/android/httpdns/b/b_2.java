package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private static f store;
    private static com.alibaba.sdk.android.httpdns.c.a_2 config;
    private static boolean enabled;


    /**
     * Returns a new list, empty while disabled via a(false).
     */
    public static List<e> a() {
        ArrayList<e> list = new ArrayList<>();
        if (!enabled) {
            return list;
        }
        list.addAll(store.a());
        return list;
    }

    public static void a(Context context) {
        a(context, null);
    }

    /**
     * Must run before a(e), b(e), b(Context) or g(), which use these static fields without a null
     * check. A null cfg falls back to a_2.a().
     */
    public static void a(Context context, com.alibaba.sdk.android.httpdns.c.a_2 cfg) {
        store = new a_2(context);
        config = cfg;
        if (config == null) {
            config = com.alibaba.sdk.android.httpdns.c.a_2.a();
        }
    }

    public static void a(e entry) {
        if (entry == null) {
            return;
        }
        store.a(entry);
    }

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static boolean a_6() {
        return enabled;
    }

    public static void b(Context context) {
        if (context != null) {
            config.c_5(context);
        }
    }

    public static void b(e entry) {
        if (entry == null) {
            return;
        }
        store.b(entry);
    }

    public static String g() {
        return config.g();
    }

}
