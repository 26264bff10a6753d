package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Failures come through IFailCallback and never reach onUnbindSuccess.
 */
public interface IUnbindAccountCallback extends IFailCallback {
    /**
     * The account as it is after the unbind (already saved).
     */
    void onUnbindSuccess(User user);
}
