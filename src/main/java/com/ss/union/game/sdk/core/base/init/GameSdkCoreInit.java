package com.ss.union.game.sdk.core.base.init;

import android.app.Application;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * The SDK's once-only core set-up: the application context and the activity tracking.
 */
public class GameSdkCoreInit {
    private static boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        // Set before the work, so any later call returns at once and a different application is
        // ignored.
        initialized = true;
        GlobalApplicationUtils.setContext(application);
        ActivityUtils.init(application);
    }
}
