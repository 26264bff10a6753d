/*
 * Wraps the game's splash listener. Each callback is forwarded first, then a detection result is
 * recorded: a pass on load, a fail on timeout or error. No analytics event is sent. Loaded ads
 * reach the game inside one SplashAdWrapper, made on the first load.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {

    private LGMediationAdService.MediationSplashAdListener listener;
    private SplashAdWrapper wrappedAd;
    private LGMediationAdSplashAdDTO adDto;


    public SplashAdListenerWrapper(LGMediationAdSplashAdDTO adDto, LGMediationAdService.MediationSplashAdListener listener) {
        this.adDto = adDto;
        this.listener = listener;
    }


    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        // Later loads pass the first wrapper again, even if given a different ad object.
        if (wrappedAd == null) {
            wrappedAd = new SplashAdWrapper(ad);
        }
        listener.onSplashAdLoad(wrappedAd);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }

    @Override
    public void onTimeout() {
        listener.onTimeout();
        // A timeout counts as a failed load for detection, the same as onError.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }
}
