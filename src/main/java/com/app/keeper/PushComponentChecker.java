/*
 * Checks that the app manifest declares the push components it expects, in three groups: services,
 * receivers and activities. Each group builds a list of expected components with a process name
 * and, where needed, a permission and intent filters. It passes that list, the device string and
 * the label "Push" to ManifestChecker, and the three boolean results are combined with AND. A
 * NameNotFoundException thrown by any group goes to the caller, and the groups after it are not
 * run.
 */
package com.app.keeper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.push.utils.ExpectedComponent;
import com.bytedance.push.utils.ManifestChecker;
import com.ss.android.message.MessageReceiver;
import com.ss.android.message.NotifyIntentService;
import com.ss.android.message.PushJobService;
import com.ss.android.message.sswo.SswoActivity;
import com.ss.android.message.sswo.SswoReceiver;
import com.ss.android.push.daemon.PushReceiver;
import com.ss.android.push.daemon.PushService;

import java.util.Arrays;

public class PushComponentChecker {
    public PushComponentChecker() {
    }

    public static boolean checkComponents(Context context, String device) throws PackageManager.NameNotFoundException {
        boolean ret = true;
        // 依次检查服务、接收器和活动，每一项都会执行，任一项失败则结果为 false
        ret &= checkServices(context, device);
        ret &= checkReceivers(context, device);
        ret &= checkActivities(context, device);

        return ret;
    }


    private static boolean checkActivities(Context context, String device) throws PackageManager.NameNotFoundException {
        // The activity must run in the package name plus ":push", so for package com.example the
        // expected process is com.example:push.
        return ManifestChecker.checkActivities(context, device, "Push", Arrays.asList(new ExpectedComponent[]{ExpectedComponent.Builder.named(SswoActivity.class.getName()).process(context.getPackageName() + ":push").build()}));
    }

    private static boolean checkReceivers(Context context, String device) throws PackageManager.NameNotFoundException {
        return ManifestChecker.checkReceivers(context, device, "Push", Arrays.asList(new ExpectedComponent[]{ExpectedComponent.Builder.named(MessageReceiver.class.getName()).process(context.getPackageName() + ":push").filter(new ExpectedComponent.Filter(Arrays.asList(new String[]{"android.intent.action.BOOT_COMPLETED", "android.net.conn.CONNECTIVITY_CHANGE", "android.intent.action.MEDIA_MOUNTED", "android.intent.action.MEDIA_UNMOUNTED", "android.intent.action.USER_PRESENT", "android.intent.action.SCREEN_OFF", "android.intent.action.SCREEN_ON", "android.intent.action.ACTION_POWER_CONNECTED", "android.intent.action.ACTION_POWER_DISCONNECTED"}))).filter(new ExpectedComponent.Filter(Arrays.asList(new String[]{"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED"}), null, Uri.parse("package://" + context.getPackageName()))).build(), ExpectedComponent.Builder.named(PushReceiver.class.getName()).process(context.getPackageName() + ":pushservice").build(), ExpectedComponent.Builder.named(SswoReceiver.class.getName()).process(context.getPackageName() + ":push").filter(new ExpectedComponent.Filter(Arrays.asList(new String[]{"android.intent.action.USER_PRESENT", "android.intent.action.SCREEN_OFF", "android.intent.action.SCREEN_ON"}))).build()}));
    }

    private static boolean checkServices(Context context, String device) throws PackageManager.NameNotFoundException {
        // PushJobService must also require the BIND_JOB_SERVICE permission. NotifyIntentService
        // shares the ":push" process, while PushService runs in ":pushservice", the same process
        // expected for PushReceiver.
        return ManifestChecker.checkServices(context, device, "Push", Arrays.asList(new ExpectedComponent[]{ExpectedComponent.Builder.named(NotifyIntentService.class.getName()).process(context.getPackageName() + ":push").build(), ExpectedComponent.Builder.named(PushJobService.class.getName()).process(context.getPackageName() + ":push").permission("android.permission.BIND_JOB_SERVICE").build(), ExpectedComponent.Builder.named(PushService.class.getName()).process(context.getPackageName() + ":pushservice").build()}));
    }

}
