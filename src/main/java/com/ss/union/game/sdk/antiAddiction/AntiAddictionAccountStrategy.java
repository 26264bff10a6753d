/*
 * Runs the account-based anti-addiction check: verified adults are skipped; everyone else gets
 * their anti-addiction info queried from the server, cached in AntiAddictionConfig.Account, and
 * then handled. Handling either shows the anti-addiction window, prompts for real-name
 * verification, or starts a countdown from the cached remaining minutes. If the query fails, the
 * cached info is reused with the local clock. Real-name results feed back into antiAddictionStart,
 * so the check repeats after verification. AntiAddictionManager's realNameWindowShown flag keeps
 * the countdown path from prompting a second time within one check.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddictionStrategy;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONObject;

public class AntiAddictionAccountStrategy extends AbsAntiAddictionStrategy {

    private static final String TAG = "AntiAddictionAccount";

    @Override
    public void antiAddictionStart() {
        // Verified adults skip the server query and all countdown handling.
        if (isVerifiedAndAdult()) {
            LogUtils.log(TAG, "antiAddictionStart hasVerifiedAndAdult");
            return;
        }

        queryAntiAddictionInfo();
    }

    @Override
    protected void antiAddictionFinished() {
        // Shows the blocking anti-addiction window and records the trigger in the account config.
        AntiAddictionFragment.show();
        AntiAddictionConfig.Account.triggerAnti();
    }

    public void verifyRealName(LGRealNameCallback callback) {
        // Uses real-name window type 103, the type reserved for explicit verification requests,
        // and leaves result handling to the caller's callback.
        showRealNameDialog(103, callback);
    }

    private boolean isVerifiedAndAdult() {
        return isIdentifyValidated() && isAdult();
    }

    private boolean isAdult() {
        return LGAccountDataUtil.isAdult();
    }

    private boolean isIdentifyValidated() {
        return LGAccountDataUtil.isIdentifyValidated();
    }

    private boolean isVisitor() {
        return LGAccountDataUtil.isVisitor();
    }


    /**
     * 查询防沉迷信息
     */
    private void queryAntiAddictionInfo() {
        LogUtils.log(TAG, "queryAntiAdditionInfo");
        CoreNetClient.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "ACCOUNT")
                .param("app_id", AppIdManager.lgAppID())
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        LogUtils.log(TAG, "updateAntiAddictionTime error code = " + response.code() + " msg = " + response.message());

                        // 请求失败时，用本地时间更新已保存的防沉迷信息
                        AntiAddictionInfo info = AntiAddictionConfig.Account.info();
                        // The local clock is converted to whole seconds to match the server time
                        // unit; for example, 5,500 ms becomes 5 s.
                        info.serverTime = System.currentTimeMillis() / 1000;
                        // The cached info is stamped with the current open id, so it is tied to
                        // whichever user is logged in now.
                        info.id = LGAccountDataUtil.getCurrentUserOpenId();
                        AntiAddictionConfig.Account.update(info);
                        handleAntiAddictionInfo(info);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        AntiAddictionInfo info = new AntiAddictionInfo();
                        // The parsed info takes the server timestamp in seconds and the current
                        // open id, and is saved before handling so later reads of the config see
                        // it.
                        info.parse(response.data, response.serverTimestampS, LGAccountDataUtil.getCurrentUserOpenId());
                        AntiAddictionConfig.Account.update(info);

                        LogUtils.log(TAG, "updateAntiAddictionTime success remainingTime = " + info.remainingTime);

                        handleAntiAddictionInfo(info);
                    }
                });

    }

    private void handleAntiAddictionInfo(AntiAddictionInfo info) {
        // A user inside the minor time limit gets the window immediately, without any countdown or
        // real-name prompt.
        if (info.isInMinorLimit) {
            LogUtils.log(TAG, "isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();
            return;
        }

        checkAntiAddictionCountdown(info);
    }


    /**
     * 检查防沉迷倒计时，已实名且成年则不做处理
     *
     * @param info 防沉迷信息
     */
    private void checkAntiAddictionCountdown(AntiAddictionInfo info) {
        LogUtils.log(TAG, "checkAntiAddictionCountdown");

        // Repeats the verified-adult test, because this method is also reached from the network
        // callbacks after antiAddictionStart has already returned.
        if (isIdentifyValidated() && isAdult()) {
            LogUtils.log(TAG, "checkAntiAddictionCountdown has real name and adult");
            return;
        }

        checkRemindingCountdown(info);
    }

    /**
     * 检查防沉迷剩余时间
     *
     * @param info 防沉迷信息
     */
    private void checkRemindingCountdown(AntiAddictionInfo info) {
        // The remaining time comes from the saved config, not from the info argument, and is
        // converted from minutes to seconds; for example, 3 becomes 180.
        int remainingTime = AntiAddictionConfig.Account.remainTime() * 60;
        LogUtils.log(TAG, "checkRemindingCountdown，remainingTime = " + remainingTime);
        // With no time left, an unverified user who has not yet seen the real-name window in this
        // check is prompted once; anyone else gets the anti-addiction window.
        if (remainingTime == 0) {
            if (!isIdentifyValidated() && !AntiAddictionManager.getInstance().isRealNameWindowShown()) {
                // 没有实名，且没有触发过弹窗，则弹出实名窗口
                LogUtils.log(TAG, "checkRemindingCountdown unRealName and hasShowRealNameWindow = false -- start show RealName window");
                showRealNameWindow(105, info.isHoliday);
            } else {
                // 已实名或已弹出过实名窗口，直接显示防沉迷窗口
                AntiAddictionFragment.show();
            }
        } else {
            // Any non-zero value starts the base-class countdown with that many seconds.
            startAntiAddiction(remainingTime);
        }
    }


    /**
     * 显示实名窗口
     *
     * @param type      实名窗口类型
     * @param isHoliday 是否节假日
     */
    private void showRealNameWindow(int type, boolean isHoliday) {
        // type and isHoliday are captured so the result handlers can log and branch on them.
        showRealNameDialog(type, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult) {
                onRealNameSuccess(type, isRealName, isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onRealNameFail(type, isHoliday, errorCode, errorMsg);
            }
        });
    }

    private void showRealNameDialog(int type, LGRealNameCallback callback) {
        // When the helper asks for a tip dialog, it is shown first and the real-name form opens
        // only from its weak button; otherwise the form opens directly.
        if (RealNameDialogHelper.shouldShowTipDialog(type)) {
            // 显示单独的弹窗
            RealNameDialogHelper.showTipDialog(type, new StandardDialogListenerAdapter() {
                @Override
                public boolean onWeaknessBtnClick(BaseFragment fragment) {
                    // 点击弱按钮：跳转到实名认证窗口
                    fragment.navigation(RealNameFragment.newInstance(type, false, callback));
                    return true;
                }
            });
        } else {
            RealNameFragment.show(type, callback);
        }
    }

    private void onRealNameSuccess(int type, boolean isRealName, boolean isAdult) {
        LogUtils.log(TAG, "showRealNameWindow onSuccess，isRealNameValid = " + isRealName + "--isAdult = " + isAdult);
        // Success re-runs the whole check, which now reads the updated verification and adult
        // flags.
        antiAddictionStart();
    }

    private void onRealNameFail(int type, boolean isHoliday, int errorCode, String errorMsg) {
        LogUtils.log(TAG, "showRealNameWindow onFail，errorCode = " + errorCode + "--errorMsg = " + errorMsg);
        // A cancelled form shows the anti-addiction window directly; any other failure re-runs the
        // check, which can prompt again.
        if (errorCode != RealNameFragment.CODE_CANCEL) {
            antiAddictionStart();
        } else {
            AntiAddictionFragment.show();
        }
    }


}
