// Small working replacement of an HttpDNS library's host-entry store, kept in SharedPreferences:
// one IP per host, a later entry for a host replacing the earlier.
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrefsHostStore implements HostStore {
    private final SharedPreferences prefs;

    public PrefsHostStore(Context context) {
        prefs = context.getSharedPreferences("httpdns_hosts", Context.MODE_PRIVATE);
    }

    @Override
    public List<HostEntry> getAll() {
        List<HostEntry> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            list.add(new HostEntry(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    @Override
    public void save(HostEntry entry) {
        prefs.edit().putString(entry.host, entry.ip).apply();
    }

    @Override
    public void remove(HostEntry entry) {
        prefs.edit().remove(entry.host).apply();
    }
}
