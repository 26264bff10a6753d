/*
 * Starts the ad module and then the push module with the application context, then finishes.
 */
package com.ss.union.game.sdk.core.init.step;

import android.app.Application;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.component.PushComponent;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;

/**
 * Starts the optional modules: ads and push.
 */
public class InitPluginStep extends InitStep {
    @Override
    void run() {
        TTAdComponent.init();
        // The cast holds while the stored context is the Application that GameSdkCoreInit set.
        PushComponent.init((Application) GlobalApplicationUtils.getContext());
        finish();
    }
}
