package com.ss.union.game.sdk.vcenter.account.callback;

/**
 * Account switches in the host, and who hears them.
 */
public interface AccountChangeCallback {
    void setAccountChangeListener(IGameCenterAccountChangeListener listener);

    void addAccountChangeListener(IGameCenterAccountChangeListener listener);

    void removeAccountChangeListener(IGameCenterAccountChangeListener listener);

    void reset();

    /**
     * isTriggerLogin is the broadcast's trigger_login flag: true when the game's own switch or
     * bind caused it.
     */
    void handleAccountSwitch(boolean isTriggerLogin);
}
