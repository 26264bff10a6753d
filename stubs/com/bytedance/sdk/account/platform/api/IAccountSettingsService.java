// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: its settings.
package com.bytedance.sdk.account.platform.api;

import org.json.JSONObject;

public interface IAccountSettingsService {
    void updateSettings(JSONObject settings);
}
