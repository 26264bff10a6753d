/*
 * Reaches the core SDK entry class by name at runtime, so the app runs even when that class is
 * absent. initSplash and init pass their callbacks to its static methods, and isAvailable checks
 * whether the class loads.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import org.joor.Reflect;
import org.joor.ReflectException;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class CoreComponent {
    private static final String CLASS_LG_SDK_DEV_KIT = "com.ss.union.game.sdk.core.LGSDKDevKit";

    public static void initSplash(LGSplashInitCallback callback) {
        try {
            Reflect
                    .onClass(CLASS_LG_SDK_DEV_KIT)
                    .call("initSplash", callback);
        } catch (ReflectException e) {
            LogUtils.log("No Core component is connected，splash init failed...");
            e.printStackTrace();
            // If the lookup fails, the splash callback is still finished here, so a caller waiting
            // on it gets a result. init below gives no callback on failure.
            if (callback != null) callback.onFinish();
        }
    }

    public static void init(LGSdkInitCallback callback, LGRequestAppLogCallback logCallback) {
        try {
            Reflect
                    .onClass(CLASS_LG_SDK_DEV_KIT)
                    .call("init", callback, logCallback);
        } catch (ReflectException e) {
            LogUtils.log("No Core component is connected...");
            e.printStackTrace();
        }
    }

    /**
     * No result is cached, so every call repeats the class lookup.
     */
    public static boolean isAvailable() {
        try {
            Reflect.onClass(CLASS_LG_SDK_DEV_KIT);
            return true;
        } catch (ReflectException ignored) {
            return false;
        }
    }
}
