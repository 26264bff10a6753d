/*
 * Counterpart of the full-screen listener wrapper for reward videos. Unlike that wrapper, it
 * forwards to the game's listener first and records the ad_load_callback event and detection
 * result afterwards. Load and cached share one RewardVideoAdWrapper, created on first use, and the
 * cached callback records nothing. The code ID comes from the request DTO held since construction.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
    private LGMediationAdService.MediationRewardVideoAdListener listener;
    private RewardVideoAdWrapper wrappedAd;
    /**
     * Must be non-null, since both load outcomes read its codeID.
     */
    private LGMediationAdRewardVideoAdDTO adDto;

    RewardVideoAdListenerWrapper(LGMediationAdRewardVideoAdDTO adDto, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.adDto = adDto;
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
        // Runs only after the game's listener returns, so an exception thrown there drops this
        // report and the detection result.
        AdEventLogger.reportAdEvent(AdEventLogger.adLoadCallbackEvent, adDto.codeID, AdEventLogger.rewardAdType, 0);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new RewardVideoAdWrapper(ad);
        }

        listener.onRewardVideoAdLoad(wrappedAd);
        AdEventLogger.reportAdEvent(AdEventLogger.adLoadCallbackEvent, adDto.codeID, AdEventLogger.rewardAdType, 1);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        // Same reuse as in load: whichever callback arrives first fixes which ad is wrapped.
        if (wrappedAd == null) {
            wrappedAd = new RewardVideoAdWrapper(ad);
        }
        listener.onRewardVideoCached(wrappedAd);
    }
}
