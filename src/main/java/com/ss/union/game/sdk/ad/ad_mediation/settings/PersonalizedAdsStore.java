package com.ss.union.game.sdk.ad.ad_mediation.settings;

import android.content.Context;

import com.ss.union.game.sdk.ad.ad_mediation.impl.GameTTAdHelper;
import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The personalized-ads status ("0" blocked, "1" allowed) and the custom data given to the ad
 * network, persisted; applying the custom data hands it to the network with the status in it.
 */
public class PersonalizedAdsStore {
    private static final String SP_NAME = "lg_personalized_ads";
    private static final String KEY_STATUS = "personalized_ads_status";
    private static final String KEY_CUSTOM_DATA = "custom_data";

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getPersonalizedAdsStatus() {
        // Defaults to "1", so personalized ads count as allowed until a status is stored.
        return sp().getString(KEY_STATUS, "1");
    }

    public static void setPersonalizedAdsStatus(String status) {
        sp().put(KEY_STATUS, status);
    }

    public static String getCustomData() {
        return sp().getString(KEY_CUSTOM_DATA, "");
    }

    public static void applyCustomData(String data) {
        sp().put(KEY_CUSTOM_DATA, data);
        // The data is saved before the update is pushed. Any status other than "0" counts as
        // allowed, including an unexpected value.
        new GameTTAdHelper().updatePersonalizedAds(!"0".equals(getPersonalizedAdsStatus()));
    }
}
