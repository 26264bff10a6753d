/*
 * Declares the calls the game makes on the ad module. Each load takes the Activity, a DTO for its
 * ad kind and a listener of the matching kind. The loads return nothing, so the loaded ad or the
 * failure reaches the caller through that listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * The ad service the game uses: loads of each ad kind, personalized ads, the network's version.
 */
public interface LGMediationAdService {

    /** true blocks personalized ads. */
    void blockPersonalizedAds(boolean block);

    /** "0" when personalized ads are blocked, "1" otherwise. */
    String personalizedAdsStatus();

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener);

    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener);

    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener);

    String getSDKVersion();

    /**
     * Full-screen video reports in up to two steps: the ad on load, then again once it is cached.
     * Otherwise it reports an error code with a message.
     */
    interface MediationFullScreenVideoAdListener {
        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);

        void onError(int code, String message);
    }

    /**
     * Reward video follows the same two steps as full-screen video: loaded, then cached, or an
     * error.
     */
    interface MediationRewardVideoAdListener {
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);

        void onError(int code, String message);
    }

    /**
     * Banners have no cached step: the listener gets either the ad or an error.
     */
    interface MediationBannerAdListener {
        void onBannerAdLoad(LGMediationAdBannerAd ad);

        void onError(int code, String message);
    }

    /**
     * Splash adds onTimeout beside onError, so a caller waiting on the splash has two non-success
     * outcomes to handle.
     */
    interface MediationSplashAdListener {
        void onSplashAdLoad(LGMediationAdSplashAd ad);

        void onTimeout();

        void onError(int code, String message);
    }
}
