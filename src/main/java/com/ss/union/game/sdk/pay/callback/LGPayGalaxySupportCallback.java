package com.ss.union.game.sdk.pay.callback;

/**
 * Whether the user's coins cover an order: onSupport with the balance and the order's cost in
 * coins, or onResponse with why not.
 */
public interface LGPayGalaxySupportCallback {
    /**
     * Both are whole coins, shown as they come on GalaxyPayFragment's coin option.
     */
    void onSupport(int money, int cost);

    void onResponse(int errCode, String errMsg);
}
