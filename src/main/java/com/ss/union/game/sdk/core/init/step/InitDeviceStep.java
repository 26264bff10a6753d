/*
 * Starts the device info client with the application context and finishes the step straight away.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import app.device.info.SdkClient;

public class InitDeviceStep extends InitStep {
    @Override
    void run() {
        SdkClient.start(GlobalApplicationUtils.getContext());
        finish();
    }
}
