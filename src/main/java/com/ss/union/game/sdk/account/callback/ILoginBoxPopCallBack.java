package com.ss.union.game.sdk.account.callback;

/**
 * Told when the login box shows.
 */
public interface ILoginBoxPopCallBack {
    /**
     * Runs each time a login, bind or switch box loads.
     */
    void onPop();
}
