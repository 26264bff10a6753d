// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: where its one-key (carrier) sign-in tells its events.
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface IOnekeyMonitor {
    void onEvent(String eventName, JSONObject params);
}
