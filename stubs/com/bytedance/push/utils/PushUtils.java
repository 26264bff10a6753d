// Plain stand-in for the push service's device check (not rebuilt): a device supports the phone
// maker's push channel VvPushAdapter drives when it is that maker's phone.
package com.bytedance.push.utils;

import android.os.Build;

public class PushUtils {
    public static boolean isDeviceSupported() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
