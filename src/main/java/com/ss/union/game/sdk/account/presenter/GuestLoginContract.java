package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface GuestLoginContract {
    interface LoginView {
        void onLoginSuccess(User user);

        void onLoginFail(int code, String msg);

        /**
         * The server refuses guests until the device's player has a real name.
         */
        void onGuestLoginRefused();
    }

    interface LoginPresenterContract extends IPresenter {
        /**
         * OneKeyLoginFragment calls this again after real-name verification reports success.
         */
        void login();
    }
}
