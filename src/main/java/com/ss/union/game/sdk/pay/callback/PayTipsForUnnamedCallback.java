package com.ss.union.game.sdk.pay.callback;

/**
 * The real-name prompt before a payment: the user verified, or cancelled.
 */
public interface PayTipsForUnnamedCallback {
    /**
     * The values come straight from the real-name form's success callback.
     */
    void onSuccess(boolean isIdentifyValidated, boolean isAdult);

    void onCancel();
}
