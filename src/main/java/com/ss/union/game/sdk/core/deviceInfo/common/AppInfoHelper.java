/*
 * Adds package, version name and code, app name and channel to the given JSON object, or to a new
 * one when given null, and returns it.
 */
package com.ss.union.game.sdk.core.deviceInfo.common;

import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the app's facts to a JSON object: package, version, app name and channel.
 */
public class AppInfoHelper {
    public static JSONObject insertAppInfoToJsonObject(JSONObject json) {
        // Writes into the caller's object in place, so existing keys with these names are
        // overwritten.
        JSONObject out = json != null ? json : new JSONObject();
        try {
            out.put("package", DeviceUtils.getAppPackageName());
            out.put("version_name", DeviceUtils.getVersionName());
            out.put("version_code", DeviceUtils.getVersionCode());
            out.put("app_name", ConfigManager.AppConfig.appName());
            out.put("channel", ConfigManager.AppConfig.appChannel());
        } catch (JSONException e) {
            LogUtils.log(e, "AppInfoHelper: can't add the app info");
        }
        return out;
    }
}
