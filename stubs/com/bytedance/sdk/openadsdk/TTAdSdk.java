// Plain stand-in for the ad network's base SDK (not rebuilt): its manager tells its version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final AdManager MANAGER = new AdManager();

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static class AdManager {
        public String getSDKVersion() {
            return "0.1.0-stand-in";
        }
    }
}
