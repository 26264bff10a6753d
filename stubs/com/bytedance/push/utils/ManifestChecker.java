// Small working replacement for the push library's manifest checker: compares the components this
// app's manifest declares (through PackageManager) with the ones expected, logging each mismatch.
package com.bytedance.push.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.bytedance.common.push.utility.PushLogger;

import java.util.List;

public class ManifestChecker {
    /** The services. */
    public static boolean checkServices(Context context, String device, String tag, List<ExpectedComponent> expected) throws PackageManager.NameNotFoundException {
        return check(context, device, tag, declared(context, PackageManager.GET_SERVICES).services, expected);
    }

    /** The receivers, with their intent filters. */
    public static boolean checkReceivers(Context context, String device, String tag, List<ExpectedComponent> expected) throws PackageManager.NameNotFoundException {
        return check(context, device, tag, declared(context, PackageManager.GET_RECEIVERS).receivers, expected);
    }

    /** The activities. */
    public static boolean checkActivities(Context context, String device, String tag, List<ExpectedComponent> expected) throws PackageManager.NameNotFoundException {
        return check(context, device, tag, declared(context, PackageManager.GET_ACTIVITIES).activities, expected);
    }

    private static android.content.pm.PackageInfo declared(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    private static boolean check(Context context, String device, String tag, ComponentInfo[] declared, List<ExpectedComponent> expected) {
        boolean ok = true;
        for (ExpectedComponent component : expected) {
            String problem = problem(context, find(declared, component.name), component);
            if (problem != null) {
                PushLogger.error(tag, device + ": " + component.name + " " + problem);
                ok = false;
            }
        }
        return ok;
    }

    private static ComponentInfo find(ComponentInfo[] declared, String name) {
        if (declared != null) {
            for (ComponentInfo info : declared) {
                if (name.equals(info.name)) {
                    return info;
                }
            }
        }
        return null;
    }

    private static String problem(Context context, ComponentInfo found, ExpectedComponent component) {
        if (found == null) {
            return "is not declared in the manifest";
        }
        if (component.processName != null && !component.processName.equals(found.processName)) {
            return "runs in " + found.processName + ", not " + component.processName;
        }
        String permission = found instanceof ServiceInfo ? ((ServiceInfo) found).permission : ((ActivityInfo) found).permission;
        if (component.permission != null && !component.permission.equals(permission)) {
            return "is not guarded by " + component.permission;
        }
        for (ExpectedComponent.Filter filter : component.filters) {
            for (String action : filter.actions) {
                if (!receives(context, found, filter, action)) {
                    return "has no intent filter for " + action;
                }
            }
        }
        return null;
    }

    private static boolean receives(Context context, ComponentInfo found, ExpectedComponent.Filter filter, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (filter.data != null) {
            intent.setData(filter.data);
        }
        for (String category : filter.categories) {
            intent.addCategory(category);
        }
        ComponentName name = new ComponentName(found.packageName, found.name);
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (name.equals(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))) {
                return true;
            }
        }
        return false;
    }
}
