// Small working replacement for the push library's URL builder: the push server's URLs are on the
// host the push service was given at init (the SDK hands it its own server's domain, a setting).
package com.ss.android.pushmanager;

import com.bytedance.push.PushServiceManager;

public class PushUrlBuilder {
    public static String buildUrl(String path) {
        return "http://" + PushServiceManager.getConfiguration().getAppConfig().host + path;
    }
}
