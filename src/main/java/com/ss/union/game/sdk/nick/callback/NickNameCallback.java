package com.ss.union.game.sdk.nick.callback;

/**
 * Told when the nickname step of a login is over, whether a nickname was set or not.
 */
public interface NickNameCallback {
    /**
     * Called on both success and failure, so this never means a name was set.
     */
    void onComplete();
}
