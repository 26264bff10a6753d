package com.ss.union.game.sdk.ad.ad_mediation;

/**
 * PANGLE_APP_ID stays empty until LGAdInit.init sets it, and every init call overwrites it.
 */
public class AdConstants {
    /** The ad app id the ad module was started with. */
    public static String PANGLE_APP_ID = "";
}
