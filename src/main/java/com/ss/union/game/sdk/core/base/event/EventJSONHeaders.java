/*
 * Keeps one shared JSON object of header fields that every event copies. init() fills the app
 * fields once the config is loaded, the update methods add device ids as they arrive, and
 * toJSONObject() hands out a copy. Every write and every copy locks on the headers object, so a
 * copy never catches a half-done write and callers never hold the shared object.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every SDK event carries: the app's ids and the device ids as they become known.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();
    private final JSONObject headers = new JSONObject();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the app's own fields; called once the config is loaded.
     */
    public void init() {
        put("app_id", AppIdManager.lgAppID());
        put("channel", ConfigManager.AppConfig.appChannel());
        put("package", DeviceUtils.getAppPackageName());
        put("sdk_version_name", LGSDKParam.SDK_VERSION_NAME);
    }

    public void updateDid(String did) {
        put("device_id", did);
    }

    public void updateIid(String iid) {
        put("install_id", iid);
    }

    public void updateOaid(String oaid) {
        put("oaid", oaid);
    }

    public void updateOnlineAppId(String appId) {
        put("online_app_id", appId);
    }

    /**
     * A later put with the same key replaces the earlier value; under Android's org.json a null
     * value removes the key, and a JSONException is dropped.
     */
    private void put(String key, String value) {
        synchronized (headers) {
            try {
                headers.put(key, value);
            } catch (JSONException ignored) {
            }
        }
    }

    public JSONObject toJSONObject() {
        synchronized (headers) {
            try {
                // Copies by serialising and reparsing, so the returned object shares nothing with
                // the headers.
                return new JSONObject(headers.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }
}
