package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Starts the SDK's HTTP client with the params every request carries from the start; the device
 * ids join them when AppLog reports them.
 */
public class InitNetworkStep extends InitStep {
    @Override
    void run() {
        // The params below are added to every request made after this, the settings fetch
        // included.
        CoreNetClient.init(GlobalApplicationUtils.getContext(), AppIdManager.lgAppID());
        CoreNetClient.commonParam("app_id", AppIdManager.lgAppID());
        // aid carries the apAppID, not the lgAppID that is sent as app_id.
        CoreNetClient.commonParam("aid", AppIdManager.apAppID());
        CoreNetClient.commonParam("channel", ConfigManager.AppConfig.appChannel());
        CoreNetClient.commonParam("package", DeviceUtils.getAppPackageName());
        CoreNetClient.commonParam("device_platform", "android");
        finish();
    }
}
