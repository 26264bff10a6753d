package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface PhoneLoginContract {
    interface PhoneLoginView {
        /**
         * The number as it was sent to, and the seconds before another code may be sent.
         */
        void onSendCodeSuccess(String phoneNumber, String countryCode, int resendSeconds);

        void onSendCodeFail(int code, String msg);

        void onLoginSuccess(User user);

        void onLoginFail(int code, String msg);
    }

    interface PhoneLoginPresenterContract extends IPresenter {
        /**
         * OneKeyLoginFragment always passes CountryCode.CHN's code.
         */
        void sendSmsCode(String phoneNumber, String countryCode);

        /**
         * The box passes the number from onSendCodeSuccess when it has one, otherwise the field's
         * text.
         */
        void loginWithCode(String phoneNumber, String countryCode, String code);
    }
}
