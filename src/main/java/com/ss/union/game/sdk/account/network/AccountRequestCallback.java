package com.ss.union.game.sdk.account.network;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The answer of a login request: the user the server gave, or its error.
 */
public interface AccountRequestCallback {
    void onSuccess(User user);

    /**
     * Gets the server's error code and message when no user comes back.
     */
    void onFail(int code, String msg);
}
