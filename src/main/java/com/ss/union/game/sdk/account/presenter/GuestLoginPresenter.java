/*
 * Decides how a guest logs in and reports the result to the view. login() first checks the config
 * switch, then reads the cached visitor from storage. With no cache, or a token flagged invalid,
 * it runs a device login; otherwise it tries the cached token. A token rejected with one of the
 * listed codes flags the cache invalid and falls back to the device login, so the next login()
 * skips the token path. Both paths show loading before the request and hide it in each callback
 * before calling the view.
 */
package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.account.stats.AccountStatsReporter;
import com.ss.union.game.sdk.account.network.AccountApi;
import com.ss.union.game.sdk.account.network.AccountRequestCallback;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

public class GuestLoginPresenter extends BasePresenter<GuestLoginContract.LoginView> implements GuestLoginContract.LoginPresenterContract {
    @Override
    public void login() {
        // When the switch is off the user only sees a toast; the view gets no callback and loading
        // is never shown.
        if (!ConfigManager.LoginConfig.isAllowGuestLoginSwitch()) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            LogUtils.log("fun_account 帐号", "cp do not allow guest login");
            return;
        }
        VisitorUser user = LGAccountDataUtil.readUserDataFromSD(GlobalApplicationUtils.getContext());
        // A cached user whose tokenValid was cleared by an earlier failed auto login is handled
        // the same as having no cache.
        if (user == null || !user.tokenValid) {
            LogUtils.log("fun_account 帐号", "Visitor Login");
            startVisitorLogin();
        } else {
            LogUtils.log("fun_account 帐号", "slient mode SD Auto Login");
            autoLoginWithToken(user.user.token);
        }
    }

    private void startVisitorLogin() {
        showLoading();
        AccountApi.loginDevice(new AccountRequestCallback() {

            @Override
            public void onFail(int code, String msg) {
                hideLoading();
                if (mView != null) {
                    // Code 50000 goes to the dedicated refused callback instead of the generic
                    // failure. Each failure, this one included, is still logged below as a manual
                    // guest login_fail event.
                    if (50000 == code) {
                        mView.onGuestLoginRefused();
                    } else {
                        mView.onLoginFail(code, msg);
                    }
                }

                PageStater.V1.onEvent("login_fail", LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName(), "manual", code, 6L);

            }

            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (mView != null) {
                    mView.onLoginSuccess(user);
                }
            }
        });
    }

    /**
     * The new_auto_login event is sent before the request, whatever the outcome.
     */
    private void autoLoginWithToken(String token) {
        showLoading();
        PageStater.V1.onEvent("new_auto_login", LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName());

        AccountApi.loginWithToken(token, new AccountRequestCallback() {

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideLoading();
                // 这些错误码表示 token 失效：将本地缓存标记为无效并改走游客登录
                if (errorCode == 10000
                        || errorCode == 10001
                        || errorCode == 10010
                        || errorCode == 10012) {
                    // The cache is re-read rather than reusing the user from login(). It is saved
                    // back with tokenValid false, so a later login() starts a device login instead
                    // of retrying the same token.
                    VisitorUser visitorUser = LGAccountDataUtil.readUserDataFromSD(GlobalApplicationUtils.getContext());
                    if (null != visitorUser) {
                        visitorUser.tokenValid = false;
                        LGAccountDataUtil.saveUserData2SD(GlobalApplicationUtils.getContext(), visitorUser);
                    }
                    // The fallback calls showLoading again after the hideLoading above, so loading
                    // is visible for the second request.
                    startVisitorLogin();
                    LogUtils.log("handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    if (mView != null) {
                        mView.onLoginFail(errorCode, errorMsg);
                    }
                }

                // Reached for every failure code, including those that fall back to the device
                // login, so a fallback still counts as a failed auto login.
                AccountStatsReporter.report("auto", false, errorCode);
                PageStater.V1.onEvent("login_fail", LGAccountDataUtil.getLoginType(), "auto", errorCode, 6L);

            }

            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (mView != null) {
                    mView.onLoginSuccess(user);
                }
                AccountStatsReporter.report("auto", true, 0);

                // Both auto-login events take their type from LGAccountDataUtil.getLoginType(),
                // while the manual failure event in startVisitorLogin uses the guest constant.
                PageStater.V1.onEvent("login_success", LGAccountDataUtil.getLoginType(), "auto");

            }
        });
    }
}
