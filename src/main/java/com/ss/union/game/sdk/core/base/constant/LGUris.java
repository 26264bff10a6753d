package com.ss.union.game.sdk.core.base.constant;

import android.net.Uri;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The SDK server's addresses: the domain is the config's setting; the system property
 * "lg.sdk.domain" points a run elsewhere.
 */
public class LGUris {
    public static String getCurrentDomain() {
        // The property wins over the config and is read again on every call.
        return System.getProperty("lg.sdk.domain", ConfigManager.domain());
    }

    public static String onlineHost() {
        // Host and port only; null when the domain has no scheme.
        return Uri.parse(getCurrentDomain()).getAuthority();
    }

    public static String path(String path) {
        return getCurrentDomain() + path;
    }
}
