/*
 * Singleton that starts each anti-addiction check. Every check first resets the per-check
 * real-name flag and stops all countdowns. It then chooses one of three paths: a one-time adult
 * notice for verified adults logging in for the first time; an automatic real-name window, type
 * 102 for visitors and 101 otherwise; or the account strategy directly. In the first and third
 * paths the callback finishes at once. In the real-name path it finishes only after the form
 * reports success or failure, and the strategy starts in both cases.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

public class AntiAddictionManager {

    public static AntiAddictionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Owns the only strategy instance, so verifyRealName and every check share its countdown
     * state.
     */
    private final AntiAddictionAccountStrategy accountStrategy = new AntiAddictionAccountStrategy();

    private AntiAddictionManager() {
    }

    /**
     * 本次检查是否已弹出过实名窗口
     */
    private boolean realNameWindowShown;

    /**
     * 是否弹出过成人提示
     */
    private boolean adultDialogShown;

    public void checkAntiAddiction(AntiAddictionCallback callback) {
        // Resetting first clears the previous check's realNameWindowShown flag, which the strategy
        // reads, and stops its countdowns before a new decision is made.
        resetAntiAddictionState();

        // The adult path never starts the strategy, so a verified adult only sees the notice and
        // the callback finishes.
        if (isAdultFirstLogin()) {
            showAdultDialog();
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        if (shouldShowRealNameWindow()) {
            // Set before the window opens, so the strategy's zero-time path will not prompt a
            // second time within this check.
            realNameWindowShown = true;

            if (isVisitorAccount()) {
                showRealNameWindow(102, callback);
            } else {
                showRealNameWindow(101, callback);
            }
        } else {
            accountStrategy.antiAddictionStart();
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public boolean isRealNameWindowShown() {
        return realNameWindowShown;
    }

    /**
     * 验证实名信息
     *
     * @param callback 实名结果回调
     */
    public void verifyRealName(LGRealNameCallback callback) {
        accountStrategy.verifyRealName(callback);
    }


    /**
     * 当前账号是否为游客
     */
    private boolean isVisitorAccount() {
        return LGAccountDataUtil.isVisitor();
    }

    /**
     * 判断是否弹出实名窗口
     *
     * @return true-弹出
     * false-不弹出
     */
    private boolean shouldShowRealNameWindow() {
        boolean autoShowRealNameWindow = GameOptionConfig.GameOption.AntiAddiction.Account.isShowRealNameWindowAuto();
        boolean identifyValidated = LGAccountDataUtil.isIdentifyValidated();
        // For example, auto-show enabled with an unverified account gives true; if either
        // condition fails, it gives false.
        return autoShowRealNameWindow && !identifyValidated;
    }

    /**
     * 判断是否应弹出成人提示
     * <p>
     * 条件：已实名认证的成人首次登录，且尚未弹出过成人提示，且不在 DanJuan 虚拟环境中运行
     *
     * @return true-需要弹出成人提示
     * false-不需要弹出
     */
    private boolean isAdultFirstLogin() {
        boolean identifyValidated = LGAccountDataUtil.isIdentifyValidated();
        boolean adult = LGAccountDataUtil.isAdult();
        boolean firstLogin = LGAccountDataUtil.isFirstLogin();
        boolean runningDanJuanVirtual = DanJuanUtils.isRunningDanJuanVirtual();
        // adultDialogShown is never cleared by resetAntiAddictionState, so the notice appears at
        // most once for this singleton's lifetime.
        return identifyValidated && adult && firstLogin && !adultDialogShown && !runningDanJuanVirtual;
    }

    /**
     * 重置防沉迷相关状态
     */
    private void resetAntiAddictionState() {
        realNameWindowShown = false;
        // Stops the strategy's running countdowns so that an earlier check's timer does not keep
        // running alongside the new one.
        accountStrategy.stopAllAntiAddictionCountdown();
    }

    private void showAdultDialog() {
        adultDialogShown = true;
        StandardDialogParams model = new StandardDialogParams()
                .setTitle(ResourceUtils.getString("lg_real_name_adult_title"))
                .setDescription(ResourceUtils.getString("lg_real_name_adult_dialog_text"))
                .setEnhanceBtnText(ResourceUtils.getString("lg_real_name_adult_dialog_btn"))
                .setCloseBtnEnable(true);

        // Passes a null listener, so closing the dialog triggers no further action here.
        StandardFragmentDialog.show(model, null);
        RealNameLogEvent.reportShow("adult_window");
    }

    private void showRealNameWindow(int type, AntiAddictionCallback callback) {
        RealNameFragment.show(type, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult) {
                accountStrategy.antiAddictionStart();
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failure and cancellation are handled the same way as success: the strategy still
                // runs and the callback still finishes.
                accountStrategy.antiAddictionStart();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public interface AntiAddictionCallback {
        void onFinished();
    }

    /**
     * The holder class is loaded only on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class InstanceHolder {
        static AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }
}
