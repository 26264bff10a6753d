/*
 * Implements the keep-alive hook as one lazily created shared instance whose methods each hand the
 * work to another component. Starting goes to the keep-alive manager for the given context, and
 * the on check reads SswoActivity's showing state. Component checking goes to
 * PushComponentChecker, and the receiver update switches MessageReceiver on or off from a
 * keep-alive setting. The instance keeps no state of its own, so its methods can be called in any
 * order.
 */
package com.app.keeper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.bytedance.push.alive.KeepAliveHook;
import com.bytedance.push.alive.KeepAliveManager;
import com.ss.android.b.a.SettingsProxy;
import com.ss.android.message.MessageReceiver;
import com.ss.android.message.sswo.SswoActivity;
import com.ss.android.pushmanager.a.a_2.KeepAliveSettings;

public class AKeeperImpl implements KeepAliveHook {

    /**
     * Volatile so that a thread passing the unlocked null check below sees a fully built object
     * rather than one still being constructed.
     */
    private static volatile AKeeperImpl instance;

    /**
     * The constructor is public, so callers can still create instances outside getInstance.
     */
    public AKeeperImpl() {
    }


    /**
     * 获取单例对象
     */
    public static KeepAliveHook getInstance() {
        if (instance == null) {
            synchronized (AKeeperImpl.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating their own instance.
                if (instance == null) {
                    instance = new AKeeperImpl();
                }

            }
        }
        return instance;
    }


    /**
     * 获取保活的管理类并调用
     */
    @Override
    public void startKeepAlive(Context context, Handler aliveMessageObserver) {
        // The Handler argument is not used here; only the context reaches the manager.
        KeepAliveManager.getInstance(context).start();
    }


    /**
     * 是否开启保活
     */
    @Override
    public boolean isKeepAliveOn() {
        return SswoActivity.isShowing();
    }

    /**
     * 检查推送相关组件的声明
     *
     * @throws PackageManager.NameNotFoundException
     */
    @Override
    public boolean checkComponents(Context context, String device) throws PackageManager.NameNotFoundException {
        return PushComponentChecker.checkComponents(context, device);
    }

    /**
     * 根据配置启用或禁用消息接收器。
     */
    @Override
    public void updateMessageReceiver(Context context) {
        ComponentName componentName = new ComponentName(context, MessageReceiver.class);
        PackageManager pm = context.getPackageManager();


        try {
            // When the setting is on, the receiver is disabled, otherwise enabled; DONT_KILL_APP applies
            // the change without stopping the app process. Any exception is only printed.
            pm.setComponentEnabledSetting(componentName,
                    SettingsProxy.obtain(KeepAliveSettings.class).isMessageReceiverDisabled() ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
