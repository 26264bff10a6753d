/*
 * Starts the analytics log manager with the app's ID and channel, then connects its callbacks to
 * the rest of the SDK. Each time the manager reports a new device and install ID pair, the
 * listener stores both in the event headers and rebuilds the network client's common parameters.
 * It also copies the SDK's common parameters into analytics headers and reports a resume for the
 * top activity. The OAID callback only updates the event headers. AppIdManager must be initialised
 * first, otherwise the IDs read here are empty strings.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

public class AppLogComponent {
    public static void init() {
        AppLogManager.getInstance().init(
                GlobalApplicationUtils.getContext(),
                AppIdManager.apAppID(),
                ConfigManager.AppConfig.appChannel(),
                true
        );
        // This runs on every ID change, so the parameters and headers below are rebuilt each time,
        // not once at init.
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                LGDetectionManager.getDetectionApi().detection(
                        LGDetectionConstant.DetectionType.APP_LOG,
                        "深度转化返回did，检测未通过",
                        LGDetectionConstant.DetectionState.PASS);
                // The headers get the callback arguments. setCommonParams reads the IDs again from
                // AppLogManager, not from these arguments.
                EventJSONHeaders.getInstance().updateDid(did);
                EventJSONHeaders.getInstance().updateIid(iid);
                setCommonParams();
                setCommonHeaders();
                // Comes last, so the resume is reported only after the new IDs, parameters and
                // headers are in place.
                onResumeAppLog();
            }
        });
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                EventJSONHeaders.getInstance().updateOaid(oaid);
            }
        });
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.INIT,
                "初始化深度转化SDK",
                LGDetectionConstant.DetectionState.PASS);
    }

    /**
     * Copies each entry of LGSDKParam.commonParam into the analytics common headers. A null or
     * empty map does nothing and null entries are skipped. Any throwable ends the loop silently,
     * so entries after a failing one are not copied and the ID-change callback still continues.
     */
    private static void setCommonHeaders() {
        try {
            Map<String, String> commonParam = LGSDKParam.commonParam();
            if (commonParam != null && commonParam.size() > 0) {
                for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                    if (entry == null) continue;
                    AppLogHeaderHelper.setCommonHeader(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sets the common parameters of CoreNetClient from several sources: IDs from AppLogManager and
     * AppIdManager, fixed campaign and SDK markers, app package details, and device data.
     */
    private static void setCommonParams() {
        CoreNetClient.commonParam("iid", AppLogManager.getInstance().getIid());
        CoreNetClient.commonParam("aid", AppIdManager.apAppID());
        CoreNetClient.commonParam("app_id", AppIdManager.lgAppID());
        CoreNetClient.commonParam("channel", ConfigManager.AppConfig.appChannel());

        String did = AppLogManager.getInstance().getDid();
        CoreNetClient.commonParam("bd_did", did);

        CoreNetClient.commonParam("utm_campaign", "open");
        CoreNetClient.commonParam("utm_medium", "sdk");
        CoreNetClient.commonParam("sdk_version", LGSDKParam.SDK_VERSION);
        CoreNetClient.commonParam("sdk_version_name", LGSDKParam.SDK_VERSION_NAME);
        CoreNetClient.commonParam("sdk_type", "lg_sdk");
        // The two client keys and uuid are set only when non-empty. The other values are passed on
        // even when they are empty.
        if (!TextUtils.isEmpty(AppIdManager.dyAppKey()))
            CoreNetClient.commonParam("client_key_douyin", AppIdManager.dyAppKey());

        if (!TextUtils.isEmpty(AppIdManager.ttAppKey()))
            CoreNetClient.commonParam("client_key", AppIdManager.ttAppKey());

        CoreNetClient.commonParam("app_name", ConfigManager.AppConfig.appName());
        CoreNetClient.commonParam("app_name_display", DeviceUtils.getAppName());
        CoreNetClient.commonParam("package", DeviceUtils.getAppPackageName());
        // Numeric values become strings by concatenation with an empty string, e.g. version code
        // 12 becomes "12".
        CoreNetClient.commonParam("version_code", "" + DeviceUtils.getVersionCode());
        CoreNetClient.commonParam("version_name", DeviceUtils.getVersionName());

        CoreNetClient.commonParam("device_platform", "android");
        // device_type and device_brand both carry the brand.
        CoreNetClient.commonParam("device_type", DeviceUtils.getBrand());
        CoreNetClient.commonParam("device_brand", DeviceUtils.getBrand());
        CoreNetClient.commonParam("device_model", DeviceUtils.getModel());

        CoreNetClient.commonParam("os_api", "" + DeviceUtils.getOsApi());
        CoreNetClient.commonParam("os_version", DeviceUtils.getOsVersion());

        String imei = DeviceUtils.getImei();
        if (!TextUtils.isEmpty(imei)) {
            CoreNetClient.commonParam("uuid", imei);
        }
    }

    /**
     * A null top activity skips the AppLog call, and any throwable is printed and ignored, so a
     * failure here cannot break the ID-change callback.
     */
    private static void onResumeAppLog() {
        try {
            LogUtils.log("---------------LG AppLogOnResume--------------");
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                AppLog.onResume(activity);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
