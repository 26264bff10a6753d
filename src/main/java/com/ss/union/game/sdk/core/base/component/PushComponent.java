/*
 * Starts the push module by calling its manager's static init with the application, looking the
 * class up by name at runtime. A missing class or method is only logged and printed.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Application;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import org.joor.Reflect;
import org.joor.ReflectException;

public class PushComponent {
    private static final String CLASS_LG_PUSH_MANAGER = "com.ss.union.game.sdk.push.LGPushManager";

    public static void init(Application application) {
        try {
            Reflect.onClass(CLASS_LG_PUSH_MANAGER).call("init", application);
        } catch (ReflectException e) {
            LogUtils.log("No Push component is connected...");
            e.printStackTrace();
        }
    }
}
