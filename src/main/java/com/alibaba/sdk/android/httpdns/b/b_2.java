package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private static f a;
    private static com.alibaba.sdk.android.httpdns.c.a_2 a_6;
    private static boolean a_7;


    /**
     * Returns a new list, empty while disabled via a(false).
     */
    public static List<e> a() {
        ArrayList<e> list = new ArrayList<>();
        if (!a_7) {
            return list;
        }
        list.addAll(a.a());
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
        a = new a_2(context);
        b_2.a_6 = cfg;
        if (b_2.a_6 == null) {
            b_2.a_6 = com.alibaba.sdk.android.httpdns.c.a_2.a();
        }
    }

    public static void a(e entry) {
        if (entry == null) {
            return;
        }
        a.a(entry);
    }

    public static void a(boolean enable) {
        b_2.a_7 = enable;
    }

    public static boolean a_6() {
        return a_7;
    }

    public static void b(Context context) {
        if (context != null) {
            a_6.c_5(context);
        }
    }

    public static void b(e entry) {
        if (entry == null) {
            return;
        }
        a.b(entry);
    }

    public static String g() {
        return a_6.g();
    }

}
