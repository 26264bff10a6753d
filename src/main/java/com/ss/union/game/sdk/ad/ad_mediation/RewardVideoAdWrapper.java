/*
 * Wraps a loaded reward video ad so that showing it and its lifecycle are recorded. Both show
 * overloads log and call the delegate, then record a detection pass and an ad_show event with
 * status -1 and no code ID. setInteractionCallback puts RewardVideoInteractionWrapper in front of
 * the game's callback. It forwards every callback first, then reports ad_show_callback with status
 * 1 on show, ad_close on close, and ad_show_callback with status 0 on video error. Clicks,
 * completion, reward checks and skips pass through with no report, and isReady and destroy go
 * straight to the delegate.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {
    private LGMediationAdRewardVideoAd delegate;

    RewardVideoAdWrapper(LGMediationAdRewardVideoAd delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        LogUtils.log("showRewardVideoAd ");
        // Unlike the full-screen wrapper, the detection call comes after the delegate's show, so
        // it is skipped if show throws.
        delegate.showRewardVideoAd(activity);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        AdEventLogger.reportAdEvent(AdEventLogger.adShowEvent, null, AdEventLogger.rewardAdType, -1);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes) {
        LogUtils.log("showRewardVideoAd with scenes " + groMoreRitScenes + " customRitScenes " + customRitScenes);
        delegate.showRewardVideoAd(activity, groMoreRitScenes, customRitScenes);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        AdEventLogger.reportAdEvent(AdEventLogger.adShowEvent, null, AdEventLogger.rewardAdType, -1);
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        // Each call wraps the given callback in a fresh wrapper before handing it to the delegate.
        delegate.setInteractionCallback(new RewardVideoInteractionWrapper(interactionCallback));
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
     * Same order in every method: the game sees the callback before any report is made.
     */
    static class RewardVideoInteractionWrapper implements InteractionCallback {
        private InteractionCallback callback;

        RewardVideoInteractionWrapper(InteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRewardedAdShow() {
            callback.onRewardedAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventLogger.reportAdEvent(AdEventLogger.adShowCallbackEvent, null, AdEventLogger.rewardAdType, 1);
        }

        @Override
        public void onRewardClick() {
            callback.onRewardClick();
        }

        @Override
        public void onRewardedAdClosed() {
            callback.onRewardedAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // Status -1, since closing has no success or failure.
            AdEventLogger.reportAdEvent(AdEventLogger.adCloseEvent, null, AdEventLogger.rewardAdType, -1);
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
            // A playback error reuses the show-callback event with status 0, so show success and
            // failure share one sub-category; no detection result is recorded here.
            AdEventLogger.reportAdEvent(AdEventLogger.adShowCallbackEvent, null, AdEventLogger.rewardAdType, 0);
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
            // Arguments pass through unchanged, and the reward outcome is not reported.
            callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
        }

        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
        }
    }
}
