package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Hears every login, bind and switch; method: 1 login, 2 visitor bind, 3 switch.
 */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int method);

    /**
     * Uses the same method codes as onSuccess: 1, 2 or 3.
     */
    void onFail(LGSDKResult result, int method);
}
