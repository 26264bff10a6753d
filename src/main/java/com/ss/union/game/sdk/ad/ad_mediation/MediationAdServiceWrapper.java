/*
 * Forwards every call to one LGUnifyAdManagerImpl fetched when the singleton is built. Before each
 * load, prepare completes the DTO, and the DTO it returns is the one the delegate receives. Each
 * listener is swapped for a wrapper, while the banner's is written inline here. Blocking
 * personalized ads is also reported to AdEventLogger.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGUnifyAdManagerImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.cpsreplace.AdCodeIdReplacer;

/**
 * The service handed to the game: each request gets the Activity as its context and its CPS code
 * id, goes to LGUnifyAdManagerImpl, and comes back through the wrappers, so the game only ever
 * holds wrapped listeners and ads.
 */
public class MediationAdServiceWrapper implements LGMediationAdService {
    /**
     * Created eagerly at class load, so every caller shares this instance and its single delegate.
     */
    private static final MediationAdServiceWrapper INSTANCE = new MediationAdServiceWrapper();

    private final LGUnifyAdManagerImpl delegate = LGUnifyAdManagerImpl.getInstance();

    public static MediationAdServiceWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * dto must not be null, because its context is read first. A context the game already set is
     * kept, and only a null one takes the Activity. The replacer's result, not necessarily the
     * object passed in, goes on to the delegate.
     */
    private static <T extends LGMediationAdBaseConfigAdDTO> T prepare(Activity activity, T dto) {
        if (dto.context == null) {
            dto.context = activity;
        }
        return AdCodeIdReplacer.getInstance().replaceAdCodeId(dto);
    }

    @Override
    public void blockPersonalizedAds(boolean block) {
        // The delegate applies the block before the status is reported, so the report follows the
        // change.
        delegate.blockPersonalizedAds(block);
        AdEventLogger.reportPersonalAdsStatus(block);
    }

    @Override
    public String personalizedAdsStatus() {
        return delegate.personalizedAdsStatus();
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener) {
        // The listener wrapper gets the game's dto reference, while the delegate gets the prepared
        // one.
        delegate.loadFullScreenVideoAd(activity, prepare(activity, dto), new FullScreenVideoAdListenerWrapper(dto, listener));
    }

    @Override
    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener) {
        delegate.loadRewardVideoAd(activity, prepare(activity, dto), new RewardVideoAdListenerWrapper(dto, listener));
    }

    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
        delegate.loadBannerAd(activity, prepare(activity, dto), new MediationBannerAdListener() {
            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                // Only the ad is wrapped, and errors pass straight through with their code and
                // message.
                listener.onBannerAdLoad(new BannerAdWrapper(ad));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener) {
        delegate.loadSplashAd(activity, prepare(activity, dto), new SplashAdListenerWrapper(dto, listener));
    }

    @Override
    public String getSDKVersion() {
        return delegate.getSDKVersion();
    }
}
