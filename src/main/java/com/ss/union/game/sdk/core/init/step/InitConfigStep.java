package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

/**
 * Loads the app ids, the local settings and the stored online options.
 */
public class InitConfigStep extends InitStep {
    @Override
    void run() {
        AppIdManager.init();
        LocalConfigManager.init();
        GameOptionConfig.init();
        // Called only after all three loads have returned.
        finish();
    }
}
