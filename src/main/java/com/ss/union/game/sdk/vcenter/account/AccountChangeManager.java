/*
 * Delays the reaction to an account change until an activity resumes, then notifies listeners. A
 * single process-wide instance keeps an isSwitching flag, one replaceable primary listener and an
 * ordered list of extra listeners. handleAccountSwitch filters out the cases it ignores, sets the
 * flag and registers a one-shot activity lifecycle hook. The next onActivityResumed of any
 * activity unregisters the hook, clears the flag, and runs the primary listener and then each
 * added listener in turn. While the flag is set, further calls return at once, so several changes
 * before a resume produce one notification.
 */
package com.ss.union.game.sdk.vcenter.account;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.vcenter.account.callback.AccountChangeCallback;
import com.ss.union.game.sdk.vcenter.account.callback.IGameCenterAccountChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号切换 处理方案兼容,适配
 */
public class AccountChangeManager implements AccountChangeCallback {

    /**
     * Created eagerly; getInstance returns this same object every time.
     */
    private static AccountChangeManager instance = new AccountChangeManager();

    // 是否正在异步切换中
    private boolean isSwitching = false;

    // 按照顺序,执行
    private List<IGameCenterAccountChangeListener> accountListeners = new ArrayList<IGameCenterAccountChangeListener>();

    // 默认的账号切换监听器
    private IGameCenterAccountChangeListener accountChangeListener = new IGameCenterAccountChangeListener() {
        @Override
        public void onAccountChange() {
            // The default primary listener starts a normal login from the top activity; if no
            // activity is on top, nothing happens.
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                LGAccountManager.getAccountService().loginNormal(topActivity);
            }
        }
    };

    public static AccountChangeManager getInstance() {
        return instance;
    }

    @Override
    public void setAccountChangeListener(IGameCenterAccountChangeListener listener) {
        // Replaces the primary listener rather than adding one. A null here makes its later call
        // throw, which the resume hook catches and prints.
        this.accountChangeListener = listener;
    }

    @Override
    public void addAccountChangeListener(IGameCenterAccountChangeListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice; remove drops
        // only the first occurrence.
        this.accountListeners.add(listener);
    }

    @Override
    public void removeAccountChangeListener(IGameCenterAccountChangeListener listener) {
        this.accountListeners.remove(listener);
    }

    @Override
    public void reset() {
    }

    /**
     * 处理账号切换逻辑
     *
     * @param isTriggerLogin 是否由游戏的切换/绑定操作触发
     */
    @Override
    public void handleAccountSwitch(boolean isTriggerLogin) {
        // Only the first call of a pending switch registers the hook; later calls return until a
        // resume clears the flag.
        if (isSwitching) {
            VLog.Account.d("账号已经切换了,return");
            return;
        }
        // A switch is handled only when the dialog login setting is on.
        if (!ConfigManager.LoginConfig.isDialogLogin()) {
            VLog.Account.d("游戏没有使用正式登录体系，return");
            return;
        }

        // Changes caused by the game's own switch or bind action are left to the normal IPC
        // callback path, and the flag stays unset.
        if (isTriggerLogin) {
            VLog.Account.d("游戏点击切换/绑定操作，导致摸摸鱼账号改变了");
            VLog.Account.d("走正常的ipc回调即可，return");
            return;
        }
        // Set before registering, so a second call that arrives before any resume cannot register
        // a second hook.
        isSwitching = true;
        Application application = (Application) GlobalApplicationUtils.getContext();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                try {
                    // Unregisters first so the hook fires once. The flag is cleared before the
                    // listeners run, so a listener that starts another switch can register a fresh
                    // hook.
                    application.unregisterActivityLifecycleCallbacks(this);
                    isSwitching = false;
                    try {
                        // The primary listener runs before the list; if it fails, the error is
                        // printed and the list still runs.
                        accountChangeListener.onAccountChange();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Iterates over a copy so listeners can add or remove themselves without a
                    // ConcurrentModificationException; one that throws doesn't stop the others.
                    IGameCenterAccountChangeListener[] listeners = accountListeners.toArray(new IGameCenterAccountChangeListener[0]);
                    for (IGameCenterAccountChangeListener listener : listeners) {
                        try {
                            listener.onAccountChange();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } catch (Throwable throwable) {
                    // Anything else thrown while notifying is printed here, so it does not escape
                    // into the activity resume.
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        };
        // No listener is notified until some activity of this application resumes.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

}
