/*
 * Hands out one shared IDeviceInfoService, an anonymous instance made once when the class loads.
 */
package com.ss.union.game.sdk.core.deviceInfo.provider;

import com.ss.union.game.sdk.core.deviceInfo.in.IDeviceInfoService;

public class DeviceInfoServiceProvider {
    private static final IDeviceInfoService SERVICE = new IDeviceInfoService() {
    };

    public static IDeviceInfoService getService() {
        return SERVICE;
    }
}
