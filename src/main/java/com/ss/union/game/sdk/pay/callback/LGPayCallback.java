package com.ss.union.game.sdk.pay.callback;

/**
 * The outcome of a payment: 0 paid, otherwise the reason it was not.
 */
public interface LGPayCallback {
    /**
     * 104 also covers a user who cancels and an order not yet paid.
     */
    void onPayResult(int code, String message);
}
