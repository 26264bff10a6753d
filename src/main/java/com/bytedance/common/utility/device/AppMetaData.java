/*
 * Reads values from the application's own manifest meta-data bundle through the package manager;
 * readMetaData does the lookup and each public getter only casts its result to the wanted type.
 */
package com.bytedance.common.utility.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppMetaData {
    /**
     * Any failure, including absent meta-data, gives null.
     */
    private static Object readMetaData(Context con, String key) {
        if (con == null) {
            return null;
        }
        try {
            PackageManager pm = con.getPackageManager();
            return pm.getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMetaString(Context con, String key) {
        return (String) readMetaData(con, key);
    }

    /**
     * The key must exist and hold an integer, since the result is unboxed with no default value to
     * fall back on.
     */
    public static int getMetaInt(Context con, String key) {
        return ((Integer) readMetaData(con, key)).intValue();
    }

    public static Boolean getMetaBoolean(Context con, String key) {
        return (Boolean) readMetaData(con, key);
    }

    public static Object getMetaObject(Context con, String key) {
        return readMetaData(con, key);
    }
}
