/*
 * Wraps a loaded full-screen video ad so that showing it and its lifecycle are recorded. Both show
 * overloads log, record a detection pass and call the delegate. They then send an ad_show event
 * with status -1 and no code ID. setInteractionCallback puts FullScreenVideoInteractionWrapper
 * between the delegate and the game's callback; after forwarding, it reports ad_show_callback on
 * show and ad_close on close. Click, complete, error and skip pass through with no report, and
 * isReady and destroy go straight to the delegate.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    private LGMediationAdFullScreenVideoAd delegate;

    FullScreenVideoAdWrapper(LGMediationAdFullScreenVideoAd delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        LogUtils.log("showFullScreenVideoAd ");
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        delegate.showFullScreenVideoAd(activity);
        // Sent only after the delegate's show returns, so an exception from it skips this event.
        AdEventLogger.reportAdEvent(AdEventLogger.adShowEvent, null, AdEventLogger.fullAdType, -1);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes) {
        LogUtils.log("showFullScreenVideoAd with scenes " + groMoreRitScenes + " customRitScenes " + customRitScenes);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        delegate.showFullScreenVideoAd(activity, groMoreRitScenes, customRitScenes);
        AdEventLogger.reportAdEvent(AdEventLogger.adShowEvent, null, AdEventLogger.fullAdType, -1);
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        // Each call wraps the given callback in a fresh wrapper before handing it to the delegate.
        delegate.setInteractionCallback(new FullScreenVideoInteractionWrapper(interactionCallback));
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    /**
     * Each method forwards to the game's callback first and records afterwards; a null callback
     * makes every method throw.
     */
    static class FullScreenVideoInteractionWrapper implements InteractionCallback {
        private InteractionCallback callback;

        FullScreenVideoInteractionWrapper(InteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFullVideoAdShow() {
            callback.onFullVideoAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // Status 1 here means the ad actually appeared, as opposed to the -1 sent when show
            // was only called.
            AdEventLogger.reportAdEvent(AdEventLogger.adShowCallbackEvent, null, AdEventLogger.fullAdType, 1);
        }

        @Override
        public void onFullVideoAdClick() {
            callback.onFullVideoAdClick();
        }

        @Override
        public void onFullVideoAdClosed() {
            callback.onFullVideoAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // Status -1, since closing has no success or failure.
            AdEventLogger.reportAdEvent(AdEventLogger.adCloseEvent, null, AdEventLogger.fullAdType, -1);
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
        }

        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
        }
    }
}
