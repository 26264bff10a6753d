package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.core.base.config.AppIdManager;

/**
 * What a splash ad needs before the full start: the app ids.
 */
public class SplashInitStep extends InitStep {
    /**
     * Runs only AppIdManager.init and then finishes.
     */
    @Override
    void run() {
        AppIdManager.init();
        finish();
    }
}
