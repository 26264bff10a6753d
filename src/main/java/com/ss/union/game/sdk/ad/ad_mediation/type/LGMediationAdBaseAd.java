package com.ss.union.game.sdk.ad.ad_mediation.type;

/**
 * What every ad handed to the game is.
 */
public interface LGMediationAdBaseAd {
}
