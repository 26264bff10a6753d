package com.ss.union.game.sdk.vcenter.account.callback;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The outcome of an authorization; action 1 is a login, 2 a bind.
 */
public interface AuthorizationCallback {
    void onSuccess(int action, User user);

    /**
     * Same action codes as onSuccess; ext is extra detail beside code and message.
     */
    void onFail(int action, int code, String message, String ext);
}
