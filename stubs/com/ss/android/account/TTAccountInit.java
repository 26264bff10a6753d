// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: it keeps the settings it is initialised with.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public class TTAccountInit {
    private static volatile TTAccountConfig config;

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }

    public static TTAccountConfig getConfig() {
        return config;
    }
}
