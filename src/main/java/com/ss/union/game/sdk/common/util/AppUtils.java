/*
 * Checks whether a package is installed by asking the package manager for its info; a not-found
 * error means it is not.
 */
package com.ss.union.game.sdk.common.util;

import android.content.pm.PackageManager;

public class AppUtils {
    public static boolean isInstalledApp(String packageName) {
        try {
            GlobalApplicationUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
