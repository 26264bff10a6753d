/*
 * Reads app and device facts. The app facts come through the application context held by
 * GlobalApplicationUtils, so that context must be set first; the Build values need no context.
 * Version lookups fall back to 0 or "" when the package is not found, and getImei returns "" on
 * any failure.
 */
package com.ss.union.game.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        Context context = GlobalApplicationUtils.getContext();
        // Looks up this app's own package; flags 0 asks for no extra sections.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppName() {
        Context context = GlobalApplicationUtils.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackageName() {
        return GlobalApplicationUtils.getContext().getPackageName();
    }

    public static int getVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Also the result for a missing package, so 0 cannot be told apart from a failed
            // lookup.
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return packageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getOsApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The IMEI, or "" when the phone-state permission is missing or the system refuses it.
     */
    public static String getImei() {
        Context context = GlobalApplicationUtils.getContext();
        // The permission check comes first so that a denied app gets "" without calling into
        // telephony.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // A missing telephony service ends in a cast null and an exception, and the catch
            // turns that, or any refusal by the system, into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            // The system may return null, for example on a device with no phone; that also becomes
            // "".
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }
}
