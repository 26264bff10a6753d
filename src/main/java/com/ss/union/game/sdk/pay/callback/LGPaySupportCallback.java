package com.ss.union.game.sdk.pay.callback;

/**
 * Whether the current user may pay: 0 yes, otherwise why not.
 */
public interface LGPaySupportCallback {
    /**
     * A non-zero errCode carries its reason in errMsg.
     */
    void onResponse(int errCode, String errMsg);
}
