/*
 * Callback with a single onFinish notification that takes no arguments.
 */
package com.ss.union.game.sdk.core.base.init.callback;

public interface LGSplashInitCallback {
    void onFinish();
}
