// Small working replacement of the host-scheduling library's settings listener: handed the settings
// its config server sends.
package com.bytedance.sdk.adtnc.api;

import org.json.JSONObject;

public interface TncSettingsListener {
    void onSettingsReceived(JSONObject jsonObject);
}
