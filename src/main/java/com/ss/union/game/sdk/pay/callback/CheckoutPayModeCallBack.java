package com.ss.union.game.sdk.pay.callback;

/**
 * The pay mode chosen on the coin page: coins, or the cashier.
 */
public interface CheckoutPayModeCallBack {
    /**
     * Chosen when GalaxyPayFragment's coin button is checked on pay.
     */
    void onCheckoutGalaxyPayMode();

    void onCheckoutNativePayMode();
}
