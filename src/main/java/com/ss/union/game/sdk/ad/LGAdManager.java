package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationAdServiceWrapper;

/**
 * The ad module's entry for the game (and TTAdComponent, by class name).
 */
public class LGAdManager {
    /**
     * Always the same wrapper instance, never LGUnifyAdManagerImpl itself.
     */
    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceWrapper.getInstance();
    }
}
