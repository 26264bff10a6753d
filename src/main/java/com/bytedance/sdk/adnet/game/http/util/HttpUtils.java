/*
 * Static helpers for the ad network layer: a null check that throws with the caller's message, a
 * User-Agent string built once and cached, and a connectivity check with a caller-supplied
 * fallback.
 */
package com.bytedance.sdk.adnet.game.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import okhttp3.internal.Version;

public class HttpUtils {

    /**
     * An empty value means the string is not yet computed. Once it is set to a non-empty value,
     * every later call returns it without recomputing.
     */
    private static String userAgent = "";

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        try {
            String userAgent = "";
            // WebSettings.getDefaultUserAgent exists from API 17. Older devices, or a failure in
            // that call, fall back to the JVM's http.agent property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }
            StringBuffer sb = new StringBuffer();
            // A null http.agent makes length() throw here, and the outer catch then caches
            // OkHttp's own user agent instead.
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                // Characters below 0x20, or from 0x7f upward, go through the first branch.
                // Printable ASCII is copied unchanged.
                if (c <= 0x1f || c >= 0x7f) {
                    sb.append(String.format("", (int) c));
                } else {
                    sb.append(c);
                }

            }
            HttpUtils.userAgent = sb.toString();
            return HttpUtils.userAgent;
        } catch (Throwable e) {
            HttpUtils.userAgent = Version.userAgent();
            return HttpUtils.userAgent;
        }
    }

    /**
     * Returns true only when an active network exists and reports itself available, and false when
     * it does not. It returns defaultVal when no context is held or the system call throws.
     */
    public static boolean isNetworkAvailable(boolean defaultVal) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return defaultVal;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }

            return false;

        } catch (Throwable t) {

        }

        return defaultVal;
    }
}
