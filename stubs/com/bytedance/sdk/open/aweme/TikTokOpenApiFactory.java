// Plain stand-in for the third-party (Douyin) authorization SDK, which is not rebuilt: it keeps its
// settings and hands out the authorization API.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;

public class TikTokOpenApiFactory {
    private static volatile TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi(activity, config);
    }
}
