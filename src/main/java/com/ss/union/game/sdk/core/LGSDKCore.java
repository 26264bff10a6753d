/*
 * Static public entry point of the SDK core. It holds no state of its own and forwards each call
 * to a provider. Initialization and its callbacks go to SdkInitProvider, AB-config listeners to
 * the AppLogManager instance, and debug access to DebugServiceProvider.
 */
package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.debug.DebugServiceProvider;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * SDK Core模块对外暴露的接口
 */
public class LGSDKCore {

    /**
     * 初始化方法
     *
     * @param context  应用的Context实例
     * @param callback 初始化回调
     */
    public static void init(Context context, LGSdkInitCallback callback) {
        SdkInitProvider.init(context, callback);
    }

    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        // The listener is registered on the object returned by AppLogManager.getInstance, not kept
        // here.
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }

    /**
     * 添加初始化回调
     * @deprecated
     * @param callback 初始化回调
     */
    @Deprecated
    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        // Callbacks added here go to the same SdkInitProvider as init's callback.
        SdkInitProvider.addSdkInitCallback(callback);
    }

    /**
     * 判断是否初始化SDK成功
     *
     * @return 是否是初始化成功
     */
    public static boolean isSdkInitSuccess() {
        return SdkInitProvider.isSdkInitSuccess();
    }

    /**
     * 获得调试服务实例
     *
     * @return 调试服务实例
     */
    public static IDebugService getDebugService() {
        return DebugServiceProvider.getService();
    }
}
