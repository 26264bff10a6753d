package com.ss.union.game.sdk.vcenter.account.callback;

/**
 * Hears that the host's account changed.
 */
public interface IGameCenterAccountChangeListener {
    /**
     * Carries no details of the new account.
     */
    void onAccountChange();
}
