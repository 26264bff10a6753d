package com.ss.union.game.sdk.vcenter.account.callback;

/**
 * Answers of the game-center host about the account.
 */
public class VCenterAccountCallbacks {
    /**
     * Outside a host app, VCenterManager always answers false.
     */
    public interface AutoLoginResultCallback {
        /**
         * intercepted: the host takes the login over, so the stored token is not reused.
         */
        void onResult(boolean intercepted);
    }
}
