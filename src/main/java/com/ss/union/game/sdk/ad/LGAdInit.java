/*
 * Records the ad app id, starts the ad SDK with the application context, then passes it the device
 * id and the stored custom data.
 */
package com.ss.union.game.sdk.ad;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.ss.union.game.sdk.ad.ad_mediation.AdConstants;
import com.ss.union.game.sdk.ad.ad_mediation.settings.PersonalizedAdsStore;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * Starts the ad network (called by TTAdComponent, by class name) and keeps its device id current.
 */
public class LGAdInit {
    public static void init(String adAppId, String appName, String did, boolean debug) {
        AdConstants.PANGLE_APP_ID = adAppId;
        TTAdsSdk.init(GlobalApplicationUtils.getContext(), new TTAdConfig.Builder().appId(adAppId).appName(appName).debug(debug).build());
        syncDidToAd(did);
        // Reapplying the custom data also pushes the saved personalized-ads status to the network,
        // so a block made earlier holds after a restart.
        PersonalizedAdsStore.applyCustomData(PersonalizedAdsStore.getCustomData());
    }

    public static void syncDidToAd(String did) {
        TTAdsSdk.setDid(did);
    }
}
