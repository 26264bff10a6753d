/*
 * Sits between the mediation loader and the game's full-screen video listener. On load success or
 * error it records a detection result and an ad_load_callback event, using the code ID from the
 * request DTO. It then forwards to the game's listener. The load and cached callbacks both hand
 * over one FullScreenVideoAdWrapper, so show calls on that ad are recorded too.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class FullScreenVideoAdListenerWrapper implements LGMediationAdService.MediationFullScreenVideoAdListener {
    private LGMediationAdService.MediationFullScreenVideoAdListener listener;
    /**
     * Created by whichever of the load or cached callbacks arrives first, then reused; later
     * callbacks pass this same wrapper even if given a different ad object.
     */
    private FullScreenVideoAdWrapper wrappedAd;

    private LGMediationAdFullScreenVideoAdDTO adDto;

    FullScreenVideoAdListenerWrapper(LGMediationAdFullScreenVideoAdDTO adDto, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.listener = listener;
        this.adDto = adDto;
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new FullScreenVideoAdWrapper(ad);
        }
        listener.onFullVideoCached(wrappedAd);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
        // Status 1 marks success; both reports run before the game's listener, so they are
        // recorded even if that listener throws.
        AdEventLogger.reportAdEvent(AdEventLogger.adLoadCallbackEvent, adDto.codeID, AdEventLogger.fullAdType, 1);

        if (wrappedAd == null) {
            wrappedAd = new FullScreenVideoAdWrapper(ad);
        }
        listener.onFullVideoAdLoad(wrappedAd);
    }


    @Override
    public void onError(int code, String message) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
        // Status 0 marks the failed load; code and message go to the game unchanged.
        AdEventLogger.reportAdEvent(AdEventLogger.adLoadCallbackEvent, adDto.codeID, AdEventLogger.fullAdType, 0);

        listener.onError(code, message);
    }
}
