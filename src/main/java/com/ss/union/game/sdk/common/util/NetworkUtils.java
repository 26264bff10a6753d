/*
 * Reports whether the active network is connected and which kind it is, through the
 * ConnectivityManager of the application context.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * The kind of connection for the "ac" request param: wifi, mobile, or "" when offline.
     */
    public static String getNetworkAccessType() {
        if (!isNetworkAvailable()) {
            return "";
        }
        // Any connected type other than wifi counts as mobile.
        return activeNetwork().getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
