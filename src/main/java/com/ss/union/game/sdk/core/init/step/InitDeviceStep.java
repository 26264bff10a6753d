package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.core.deviceInfo.provider.DeviceInfoServiceProvider;

public class InitDeviceStep extends InitStep {
    @Override
    void run() {
        DeviceInfoServiceProvider.getService();
        finish();
    }
}
