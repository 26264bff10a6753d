/*
 * Looks up the account manager class by name at runtime, so the app runs without the account
 * module. init calls its static init, and isAvailable reports whether the class loads.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import org.joor.Reflect;
import org.joor.ReflectException;

public class AccountComponent {
    private static final String CLASS_LG_ACCOUNT_MANAGER = "com.ss.union.game.sdk.LGAccountManager";

    public static void init() {
        try {
            Reflect.onClass(CLASS_LG_ACCOUNT_MANAGER).call("init");
        } catch (ReflectException e) {
            LogUtils.log("No Account component is connected...");
            e.printStackTrace();
        }
    }

    private static boolean accountAvailable;

    /**
     * Only a successful lookup is cached in accountAvailable. After a failure the lookup is
     * retried on every call.
     */
    public static boolean isAvailable() {
        if (accountAvailable) return true;
        try {
            Reflect.onClass(CLASS_LG_ACCOUNT_MANAGER);
            accountAvailable = true;
            return true;
        } catch (ReflectException e) {
            return false;
        }
    }
}
