/*
 * Starts the ad module through its init class, found by name at runtime. It passes the ad app ID,
 * app name, current device ID and debug flag, and records the outcome as a pass or fail detection
 * result. It then registers an ID-change listener, so each later device ID is pushed to the ad
 * module. getSDKVersion asks the ad manager's mediation service for its version string.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import org.joor.Reflect;
import org.joor.ReflectException;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

public class TTAdComponent {
    private static final String CLASS_LG_AD_INIT = "com.ss.union.game.sdk.ad.LGAdInit";
    private static final String CLASS_LG_AD_MANAGER = "com.ss.union.game.sdk.ad.LGAdManager";

    public static void init() {
        // Starts as PASS and switches to FAIL only when the reflective call throws.
        LGDetectionConstant.DetectionState state = LGDetectionConstant.DetectionState.PASS;
        try {
            // The device ID is whatever AppLogManager holds at this moment. Later values arrive
            // through the listener registered below.
            Reflect
                    .onClass(CLASS_LG_AD_INIT)
                    .call("init", AppIdManager.adAppID(), ConfigManager.AppConfig.appName(), AppLogManager.getInstance().getDid(), ConfigManager.AppConfig.isDebug());
        } catch (ReflectException e) {
            LogUtils.log("Ad component reflect exception. init()");
            e.printStackTrace();
            state = LGDetectionConstant.DetectionState.FAIL;
        }
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.INIT,
                "初始化穿山甲SDK",
                state);
        // The listener is registered even when init failed. In that case syncDidToAd logs a
        // reflection failure on each ID change.
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                syncDidToAd(did);
            }
        });
    }

    private static void syncDidToAd(String did) {
        try {
            Reflect
                    .onClass(CLASS_LG_AD_INIT)
                    .call("syncDidToAd", did);
        } catch (ReflectException e) {
            LogUtils.log("Ad component reflect exception. syncDidToAd()");
            e.printStackTrace();
        }
    }

    public static String getSDKVersion() {
        try {
            // Chains two reflective calls: getMediationAdService on the manager class, then
            // getSDKVersion on the object it returns.
            return Reflect.onClass(CLASS_LG_AD_MANAGER).call("getMediationAdService").call("getSDKVersion").get();
        } catch (ReflectException e) {
            LogUtils.log("Ad component reflect exception. getSDKVersion()");
            e.printStackTrace();
            // An empty string means the ad module or its service could not be reached.
            return "";
        }
    }
}
