/*
 * Pairs the Douyin login view with its presenter. The presenter starts with loginWithDouyin and
 * answers through the view's two methods, which carry the login type.
 */
package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface ThirdPartyLoginContract {
    /**
     * OneKeyLoginFragment implements this view and passes both answers to the same paths as its
     * other logins.
     */
    interface ThirdPartyLoginView {
        void onLoginSuccess(User user, LGAccountConstant.LoginType type);

        void onLoginFail(int code, String msg, LGAccountConstant.LoginType type);
    }

    interface ThirdPartyLoginPresenterContract extends IPresenter {
        void loginWithDouyin();
    }
}
