/*
 * Receives the four ids once SDK init has succeeded.
 */
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitSuccess(String did, String iid, String ssid, String uuid);
}
