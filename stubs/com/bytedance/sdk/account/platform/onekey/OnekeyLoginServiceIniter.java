// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: sets up the one-key (carrier) sign-in service from its
// settings.
package com.bytedance.sdk.account.platform.onekey;

public class OnekeyLoginServiceIniter {
    public final OnekeyLoginConfig config;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }
}
