// Small working replacement of an HttpDNS library's host-entry store, kept in SharedPreferences:
// one IP per host, a later entry for a host replacing the earlier.
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 implements f {
    private final SharedPreferences prefs;

    public a_2(Context context) {
        prefs = context.getSharedPreferences("httpdns_hosts", Context.MODE_PRIVATE);
    }

    @Override
    public List<e> a() {
        List<e> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            list.add(new e(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    @Override
    public void a(e entry) {
        prefs.edit().putString(entry.host, entry.ip).apply();
    }

    @Override
    public void b(e entry) {
        prefs.edit().remove(entry.host).apply();
    }
}
