// Small working replacement of an HttpDNS library's config: c_5(context) reads the region set in
// the app's SharedPreferences, g() gives it ("" when unset).
package com.alibaba.sdk.android.httpdns.c;

import android.content.Context;

public class a_2 {
    private String region = "";

    public static a_2 a() {
        return new a_2();
    }

    public void c_5(Context context) {
        region = context.getSharedPreferences("httpdns_config", Context.MODE_PRIVATE).getString("region", "");
    }

    public String g() {
        return region;
    }
}
