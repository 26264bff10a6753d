// Small working replacement of the host-scheduling library's host table: a host is replaced as the
// settings say, unless its replacement has failed since the settings last changed.
package com.bytedance.sdk.adtnc.manager;

import com.bytedance.sdk.adtnc.model.TncSettings;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HostManager {
    private final Set<String> failed = ConcurrentHashMap.newKeySet();

    public String resolveHost(String host, TncSettings settings) {
        String to = settings == null ? null : settings.hostReplaceMap.get(host);
        return to == null || failed.contains(to) ? host : to;
    }

    public void onSettingsUpdated() {
        failed.clear();
    }

    public void onHostSuccess(String host) {
        failed.remove(host);
    }

    public void onHostError(String host, TncSettings settings) {
        if (settings != null && settings.hostReplaceMap.containsValue(host)) {
            failed.add(host);
        }
    }
}
