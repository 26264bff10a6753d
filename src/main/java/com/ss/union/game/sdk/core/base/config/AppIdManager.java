/*
 * Holds the platform app IDs and keys that the SDK decodes from one encoded app ID string. init
 * reads that string from private shared preferences. If none is stored, it falls back to the
 * lg_app_id string resource and saves that value. syncAppId replaces the string with a newer one
 * and saves it. The decoded values live in one AppIdEntity, and each getter returns an empty
 * string until an entity exists.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.XORUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.json.JSONObject;

public class AppIdManager {
    public static final String KEY_LG_APP_ID = "lg_app_id";
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";

    /**
     * Stays null until a string both decodes and parses as JSON. A failed parse leaves the
     * previous entity in place, because the constructor throws before the assignment.
     */
    private static volatile AppIdEntity appIdEntity;

    public synchronized static void init() {
        try {
            SPUtils spUtils = SPUtils.getInstance(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            // Preferences are read before the resource, so an ID saved by syncAppId is used again
            // by init on later starts.
            String secretAppId = spUtils != null ? spUtils.getString(KEY_APP_ID_IN_SP, "") : null;
            boolean needSaveSP = false;
            if (TextUtils.isEmpty(secretAppId)) {
                secretAppId = ResourceUtils.getString(KEY_LG_APP_ID);
                needSaveSP = true;
            }
            // With neither source set, init returns and every getter keeps returning an empty
            // string.
            if (TextUtils.isEmpty(secretAppId)) {
                LogUtils.log("secretAppId is null，please check 【lg_app_id】in string.xml ");
                return;
            }
            appIdEntity = new AppIdEntity(secretAppId);
            // The resource value is saved only after it decodes, so a string that fails to parse
            // is never written to preferences.
            if (needSaveSP) {
                spUtils.put(KEY_APP_ID_IN_SP, secretAppId);
            }
        } catch (Throwable throwable) {
            LogUtils.log(throwable, "AppIdManager init Error");
        }
    }

    /**
     * Empty input is ignored. A non-empty ID is always pushed to the event headers, but the entity
     * and preferences change only when it differs from the current encoded string.
     */
    public synchronized static void syncAppId(String appID) {
        if (TextUtils.isEmpty(appID)) return;
        EventJSONHeaders.getInstance().updateOnlineAppId(appID);
        if (appIdEntity != null && appID.equals(appIdEntity.mSecretAppID)) {
            return;
        }
        try {
            // If decoding throws, the old entity and the saved value stay, and the error is
            // dropped.
            appIdEntity = new AppIdEntity(appID);
            SPUtils spUtils = SPUtils.getInstance(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            spUtils.put(KEY_APP_ID_IN_SP, appID);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Returns the encoded string as stored, not a decoded field.
     */
    public synchronized static String secretAppId() {
        return appIdEntity != null ? appIdEntity.mSecretAppID : "";
    }
    public synchronized static String lgAppID() {
        return appIdEntity != null ? appIdEntity.mLgAppID : "";
    }
    public synchronized static String apAppID() {
        return appIdEntity != null ? appIdEntity.mApAppID : "";
    }
    public synchronized static String adAppID() {
        return appIdEntity != null ? appIdEntity.mAdAppID : "";
    }
    public synchronized static String dyAppKey() {
        return appIdEntity != null ? appIdEntity.mDyAppKey : "";
    }
    public synchronized static String ttAppKey() {
        return appIdEntity != null ? appIdEntity.mTtAppKey : "";
    }
    public synchronized static String dyPlatformAppId() {
        return appIdEntity != null ? appIdEntity.mDyPlatformAppId : "";
    }
    public synchronized static String appLogScheme() {
        return appIdEntity != null ? appIdEntity.mAppLogScheme : "";
    }
    public static String sdkAid() {
        return "SDK_AID_PLACEHOLDER";
    }
    public static String sdkDemoAid() {
        return "SDK_DEMO_AID_PLACEHOLDER";
    }

    /**
     * Decoded form of the encoded app ID: a JSON object whose fields are copied into the public
     * members.
     */
    private static final class AppIdEntity {
        public String mLgAppID;
        public String mApAppID;
        public String mAdAppID;
        public String mDyAppKey;
        public String mTtAppKey;
        public String mDyPlatformAppId;
        public String mAppLogScheme;

        private String mSecretAppID;

        /**
         * This JSON key differs from the outer KEY_LG_APP_ID, which names the string resource.
         */
        private static final String KEY_LG_APP_ID = "appID";
        private static final String KEY_AD_APP_ID = "ad_appID";
        private static final String KEY_AP_APP_ID = "ap_appID";
        private static final String KEY_DY_APP_ID = "dy_appID";
        private static final String KEY_TT_APP_ID = "tt_appID";
        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";

        /**
         * Throws when decoding or JSON parsing fails, and callers catch it. A key missing from the
         * JSON gives an empty string through optString.
         */
        public AppIdEntity(String secretAppId) throws Throwable {
            this.mSecretAppID = secretAppId;
            String appIdJsonStr = XORUtils.decrypt(secretAppId);
            JSONObject appIdJson = new JSONObject(appIdJsonStr);
            mLgAppID = appIdJson.optString(KEY_LG_APP_ID);
            mApAppID = appIdJson.optString(KEY_AP_APP_ID);
            mAdAppID = appIdJson.optString(KEY_AD_APP_ID);
            mDyAppKey = appIdJson.optString(KEY_DY_APP_ID);
            mTtAppKey = appIdJson.optString(KEY_TT_APP_ID);
            mDyPlatformAppId = appIdJson.optString(KEY_DY_PLATFORM_APP_ID);
            mAppLogScheme = appIdJson.optString(KEY_APP_LOG_SCHEME);
        }
    }
}
