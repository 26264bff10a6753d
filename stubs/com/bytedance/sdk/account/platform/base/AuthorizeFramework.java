// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the sign-in platform; it keeps the services it is
// set up with (no carrier is reached here).
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthorizeFramework {
    public static final List<OnekeyLoginServiceIniter> services = new CopyOnWriteArrayList<>();

    public static void init(Context context, OnekeyLoginServiceIniter... initers) {
        services.addAll(List.of(initers));
    }
}
