// Small working replacement of an HttpDNS library's config: load(context) reads the region set in
// the app's SharedPreferences, getRegion() gives it ("" when unset).
package com.alibaba.sdk.android.httpdns.c;

import android.content.Context;

public class RegionConfig {
    private String region = "";

    public static RegionConfig create() {
        return new RegionConfig();
    }

    public void load(Context context) {
        region = context.getSharedPreferences("httpdns_config", Context.MODE_PRIVATE).getString("region", "");
    }

    public String getRegion() {
        return region;
    }
}
