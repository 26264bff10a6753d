package com.ss.union.game.sdk.pay.callback;

/**
 * The minor's pay-limit notice was closed.
 */
public interface PayTipsForYoungCallback {
    /**
     * Called after the page closes, whether from either button or the back key.
     */
    void onClose();
}
