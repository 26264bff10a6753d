// Stand-in for the host-scheduling library's config server (not rebuilt): it fetches nothing, so
// its listener never gets settings and no host gets replaced unless settings are stored already.
package com.bytedance.sdk.adtnc.manager;

import com.bytedance.sdk.adtnc.api.TncSettingsListener;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

public class ConfigRequester {
    public ConfigRequester(TncConfig config) {
    }

    public void setListener(TncSettingsListener listener) {
    }

    public void requestConfig(boolean immediately) {
    }
}
