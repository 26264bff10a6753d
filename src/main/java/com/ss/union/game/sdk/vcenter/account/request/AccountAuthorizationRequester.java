/*
 * Turns logins that the host asks for into the game's account flow. onSuccess and onFail hand the
 * results, with their action, to AccountServiceImpl. For a guest login or a continued auto login,
 * it starts a device or token login. login() then answers the host over IPC and reports the
 * outcome as action 1.
 */
package com.ss.union.game.sdk.vcenter.account.request;

import android.os.RemoteException;

import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.account.network.AccountApi;
import com.ss.union.game.sdk.account.network.AccountRequestCallback;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.vcenter.IpcCallback;
import com.ss.union.game.sdk.vcenter.account.callback.GuestLoginCallback;

/**
 * The host's logins reach the account service as the game's own logins do.
 */
public class AccountAuthorizationRequester extends AuthorizationRequester implements GuestLoginCallback {

    @Override
    public void onSuccess(int action, User user) {
        AccountServiceImpl.getInstance().onLoginSuccess(user, action);
    }

    @Override
    public void onFail(int action, int code, String message, String ext) {
        AccountServiceImpl.getInstance().onLoginFailure(code, message, action);
    }

    @Override
    public void onGuestNormalLogin(IpcCallback callback) {
        AccountApi.loginDevice(login(callback));
    }

    @Override
    public void onContinueAutoLogin(IpcCallback callback) {
        // Reuses the stored login token; the server's answer reaches the host through the same
        // callback.
        AccountApi.loginWithToken(LGAccountDataUtil.getLoginToken(), login(callback));
    }

    /**
     * A login of the game's own, told to the host first and then to the account service.
     */
    private AccountRequestCallback login(final IpcCallback callback) {
        return new AccountRequestCallback() {
            @Override
            public void onSuccess(User user) {
                answer(callback, true, 0, "");
                AccountAuthorizationRequester.this.onSuccess(1, user);
            }

            @Override
            public void onFail(int code, String msg) {
                answer(callback, false, code, msg);
                // The failure message is passed as both message and ext.
                AccountAuthorizationRequester.this.onFail(1, code, msg, msg);
            }
        };
    }

    private static void answer(IpcCallback callback, boolean success, int code, String message) {
        // A RemoteException is printed and swallowed, so the account service is still told even
        // when answering the host fails.
        try {
            callback.onResult(success, code, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
