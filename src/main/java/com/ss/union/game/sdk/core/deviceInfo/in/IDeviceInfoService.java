package com.ss.union.game.sdk.core.deviceInfo.in;

/**
 * The SDK's device-info service.
 */
public interface IDeviceInfoService {
}
