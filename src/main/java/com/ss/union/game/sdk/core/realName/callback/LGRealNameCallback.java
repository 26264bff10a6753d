package com.ss.union.game.sdk.core.realName.callback;

/**
 * The outcome of a real-name verification.
 */
public interface LGRealNameCallback {
    void onSuccess(boolean isRealName, boolean isAdult);

    /**
     * errorCode is RealNameFragment.CODE_CANCEL (-1004) when the user closes a standalone form.
     */
    void onFail(int errorCode, String errorMsg);
}
