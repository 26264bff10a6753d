package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Told once AppLog has been started by the init flow.
 */
public interface LGRequestAppLogCallback {
    /**
     * Called after AppLogComponent.init() and before the step calls finish().
     */
    void onAppLogInit();
}
