/*
 * Connects the push library to the app in the main process. init() registers an AppPushService
 * that answers the library's questions about channel, app id, device id, switches and headers, and
 * routes the library's events into AppLog. It then listens for AppLog id changes. Each change
 * replaces the push settings' ids with the new device_id and install_id pair.
 */
package com.ss.union.game.sdk.push.main;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.component.core.ComponentFinder;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.service.PushServiceLocator;
import com.ss.android.pushmanager.setting.PushSetting;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;
import com.ss.union.game.sdk.push.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The push library's start in the app's main process: the app's side of push (ids, channel,
 * headers, events) is registered for the library, and the device ids reach the push settings as
 * AppLog reports them.
 */
public class MainProcessPushInit {
    public static void init() {
        ComponentFinder.register(PushServiceLocator.PushAppService.class, new AppPushService());
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                // A fresh map is built on each change, so the settings always get both ids
                // together, even when only one of them changed.
                Map<String, String> ssids = new HashMap<>();
                ssids.put("device_id", did);
                ssids.put("install_id", iid);
                PushSetting.getInstance().setSSIDs(ssids);
            }
        });
    }

    private static class AppPushService implements PushServiceLocator.PushAppService {
        @Override
        public String getChannel() {
            return ConfigManager.AppConfig.appChannel();
        }

        @Override
        public boolean isUploadEnabled() {
            // Upload follows the push switch, so turning push off also stops uploads.
            return isPushEnabled();
        }

        @Override
        public boolean isPushEnabled() {
            return CPSHelper.isPushEnable();
        }

        @Override
        public String getAppId() {
            return AppIdManager.apAppID();
        }

        @Override
        public Map<String, String> getHeaders() {
            // Returns a new HashMap copy, so any change the library makes stays out of the shared
            // request params.
            return new HashMap<>(CoreNetClient.commonUrlParams());
        }

        @Override
        public String getDeviceId() {
            return AppLogManager.getInstance().getDid();
        }

        @Override
        public void onEvent(Context context, String category, String tag, String label, long value, long ext_value, JSONObject extra_json) {
            try {
                // extra_json is copied through its string form, so the puts below never touch the
                // caller's object; a null extra starts from an empty object.
                JSONObject params = extra_json == null ? new JSONObject() : new JSONObject(extra_json.toString());
                // These keys overwrite same-named keys from extra: an extra of {"label":"a"} with
                // label "b" sends label "b". The tag becomes the AppLog event name.
                params.put("category", category).put("label", label).put("value", value).put("ext_value", ext_value);
                AppLogManager.getInstance().onEventV3(tag, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(String s, Bundle bundle) {
            PushLog.log("push message " + s);
        }

        @Override
        public IMessageContext getMessageContext() {
            return null;
        }
    }
}
