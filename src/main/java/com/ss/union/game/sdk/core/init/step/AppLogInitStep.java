/*
 * Starts AppLog, then tells the optional callback, then finishes the step.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.core.base.component.AppLogComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;

public class AppLogInitStep extends InitStep {
    private final LGRequestAppLogCallback callback;

    public AppLogInitStep(LGRequestAppLogCallback callback) {
        this.callback = callback;
    }

    @Override
    void run() {
        AppLogComponent.init();
        // The callback may be null; the step finishes either way.
        if (callback != null) {
            callback.onAppLogInit();
        }
        finish();
    }
}
