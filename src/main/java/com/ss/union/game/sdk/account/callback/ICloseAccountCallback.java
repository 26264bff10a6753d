/*
 * Receives the result of closing an account: a success message, or IFailCallback's failure.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

public interface ICloseAccountCallback extends IFailCallback {
    void onSuccess(String message);
}
