package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

/**
 * Failures come through IFailCallback; success gives JSON text, not a parsed object.
 */
public interface IQueryAccountInfoCallback extends IFailCallback {
    /**
     * The account's info as a JSON string.
     */
    void onQuerySuccess(String accountInfo);
}
