// Small working replacement of the host-scheduling library's probe: a response naming a settings
// version other than the one held asks for the settings at once.
package com.bytedance.sdk.adtnc.monitor;

import com.bytedance.sdk.adtnc.api.TncListener;
import com.bytedance.sdk.adtnc.model.TncSettings;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

public class ProbeManager {
    private TncListener listener;

    public ProbeManager(TncConfig config) {
    }

    public void setListener(TncListener listener) {
        this.listener = listener;
    }

    public void probe(TncResponse response, TncSettings settings) {
        String version = response.getHeaders() == null ? null : response.getHeaders().get("tnc-settings-version");
        if (version != null && !version.equals(settings.version) && listener != null) {
            listener.onChange(true);
        }
    }
}
