/*
 * Logs in through a third-party OAuth step followed by an account request. loginWithDouyin shows
 * loading and runs OauthManager's authorisation on the top activity. On success it exchanges the
 * returned code with AccountApi using the stored loginType. A failure in either step hides loading
 * and reaches the same onLoginFail, tagged LOGIN_TYPE_DY, so the view gets both kinds of failure
 * through one callback.
 */
package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.account.network.AccountApi;
import com.ss.union.game.sdk.account.network.AccountRequestCallback;
import com.ss.union.game.sdk.account.third.OauthManager;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;

public class ThirdPartyLoginPresenter extends BasePresenter<ThirdPartyLoginContract.ThirdPartyLoginView>
        implements ThirdPartyLoginContract.ThirdPartyLoginPresenterContract {

    /**
     * Passed unchanged to the account request when the authorisation code is exchanged.
     */
    private int loginType;

    public ThirdPartyLoginPresenter(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void loginWithDouyin() {
        // Loading spans both the authorisation and the code exchange; it is hidden only in the
        // final callbacks.
        showLoading();
        OauthManager.init().dyOauthLogin(ActivityUtils.getTopActivity(), new OauthManager.OauthCallback() {

            @Override
            public void onSuccess(String code) {
                LogUtils.log("OauthManager.init().dyOauthLogin success ");
                // The code from the OAuth step is exchanged for an account user; of the OAuth
                // result, only this code is passed on.
                AccountApi.loginWithDouyinAuthCode(code, loginType, new AccountRequestCallback() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtils.log("LGAccountNetManager.tikTokLogin fail code " + errCode + " msg " + errMsg);
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginFail(errCode, errMsg, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                        }
                    }

                    @Override
                    public void onSuccess(User user) {
                        LogUtils.log("LGAccountNetManager.tikTokLogin success ");
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess(user, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                        }

                    }
                });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtils.log("OauthManager.init().dyOauthLogin fail code " + errCode + " msg " + errMsg);
                hideLoading();
                if (mView != null) {
                    mView.onLoginFail(errCode, errMsg, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                }
            }
        });


    }
}
