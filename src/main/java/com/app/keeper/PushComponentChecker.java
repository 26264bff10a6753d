package com.app.keeper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.push.utils.a_2;
import com.bytedance.push.utils.f;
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

    /**
     * NameNotFoundException from any check propagates, so no result is returned.
     */
    public static boolean checkComponents(Context context, String device) throws PackageManager.NameNotFoundException {
        boolean ret = true;
        // 依次检查服务、接收器和活动，每一项都会执行，任一项失败则结果为 false
        ret &= checkServices(context, device);
        ret &= checkReceivers(context, device);
        ret &= checkActivities(context, device);

        return ret;
    }


    private static boolean checkActivities(Context context, String device) throws PackageManager.NameNotFoundException {
        // SswoActivity is expected in the ":push" process.
        return f.d(context, device, "Push", Arrays.asList(new a_2[]{a_2.a_3.d(SswoActivity.class.getName()).a(context.getPackageName() + ":push").a()}));
    }

    private static boolean checkReceivers(Context context, String device) throws PackageManager.NameNotFoundException {
        // Expected receivers: MessageReceiver in ":push" with system-event actions plus package
        // added/removed on this app's package URI; PushReceiver in ":pushservice"; SswoReceiver in
        // ":push" with screen and user-present actions.
        return f.c(context, device, "Push", Arrays.asList(new a_2[]{a_2.a_3.d(MessageReceiver.class.getName()).a(context.getPackageName() + ":push").a(new a_2.b_2(Arrays.asList(new String[]{"android.intent.action.BOOT_COMPLETED", "android.net.conn.CONNECTIVITY_CHANGE", "android.intent.action.MEDIA_MOUNTED", "android.intent.action.MEDIA_UNMOUNTED", "android.intent.action.USER_PRESENT", "android.intent.action.SCREEN_OFF", "android.intent.action.SCREEN_ON", "android.intent.action.ACTION_POWER_CONNECTED", "android.intent.action.ACTION_POWER_DISCONNECTED"}))).a(new a_2.b_2(Arrays.asList(new String[]{"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED"}), null, Uri.parse("package://" + context.getPackageName()))).a(), a_2.a_3.d(PushReceiver.class.getName()).a(context.getPackageName() + ":pushservice").a(), a_2.a_3.d(SswoReceiver.class.getName()).a(context.getPackageName() + ":push").a(new a_2.b_2(Arrays.asList(new String[]{"android.intent.action.USER_PRESENT", "android.intent.action.SCREEN_OFF", "android.intent.action.SCREEN_ON"}))).a()}));
    }

    private static boolean checkServices(Context context, String device) throws PackageManager.NameNotFoundException {
        // PushJobService is expected to declare android.permission.BIND_JOB_SERVICE. Process names
        // are the package name plus a suffix, e.g. "com.example:push" for NotifyIntentService and
        // "com.example:pushservice" for PushService.
        return f.b(context, device, "Push", Arrays.asList(new a_2[]{a_2.a_3.d(NotifyIntentService.class.getName()).a(context.getPackageName() + ":push").a(), a_2.a_3.d(PushJobService.class.getName()).a(context.getPackageName() + ":push").b("android.permission.BIND_JOB_SERVICE").a(), a_2.a_3.d(PushService.class.getName()).a(context.getPackageName() + ":pushservice").a()}));
    }

}
