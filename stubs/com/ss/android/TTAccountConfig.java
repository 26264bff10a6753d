// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the settings the app gives it (its server's host,
// the network to reach it).
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.IMonitor;
import com.bytedance.sdk.account.INetWork;

public interface TTAccountConfig {
    String host();

    Context getApplicationContext();

    INetWork getNetwork();

    IMonitor getMonitor();

    boolean isSupportMultiLogin();

    boolean isSecureCaptchaEnabled();
}
