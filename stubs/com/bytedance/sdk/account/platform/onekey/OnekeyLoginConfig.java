// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the one-key (carrier) sign-in's settings: the
// monitor and each carrier's app id and key.
package com.bytedance.sdk.account.platform.onekey;

import java.util.HashMap;
import java.util.Map;

public class OnekeyLoginConfig {
    public final IOnekeyMonitor monitor;
    public final Map<String, String[]> carriers = new HashMap<>();

    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
        this.monitor = monitor;
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        carriers.put("CM", new String[]{appId, appKey});
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        carriers.put("CU", new String[]{appId, appKey});
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        carriers.put("CT", new String[]{appId, appKey});
        return this;
    }
}
