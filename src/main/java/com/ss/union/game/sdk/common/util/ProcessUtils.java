/*
 * Finds the current process's name. On Android 9 and up it uses Application.getProcessName;
 * otherwise it matches this pid among the running app processes. isMainProcess compares that name
 * with the package name.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtils {
    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        // "" when no listed process has this pid, which makes isMainProcess false.
        return "";
    }

    public static boolean isMainProcess(Context context) {
        // The main process carries the package name. Others add a suffix such as ":push", so they
        // differ.
        return context.getPackageName().equals(getCurrentProcessName());
    }
}
