// Plain stand-in for the third-party (Douyin) authorization SDK, which is not rebuilt: its settings,
// the app's client key.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
