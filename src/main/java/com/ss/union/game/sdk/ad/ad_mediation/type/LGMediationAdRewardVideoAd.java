/*
 * Contract for a loaded reward video ad. The caller sets an InteractionCallback, checks isReady,
 * then shows the ad on the main thread, optionally tagged with a GroMore scene and custom scenario
 * ID. The callback reports display, clicks, skips, errors, completion and reward verification with
 * amount and name. destroy must be called afterwards to release the ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {

    @MainThread
    void showRewardVideoAd(Activity activity);

    @MainThread
    void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scene, String customScenarioId);

    /**
     * 程序移除广告的时候需要显示调用 destroy() 方法
     * 否则无法回收广告会有内存的泄漏
     */
    void destroy();

    /** 是否准备好点 */
    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    interface InteractionCallback {

        /** 当视频播放完毕的时候 */
        void onVideoComplete();

        /** 广告播放出现了问题 */
        void onVideoError();

        /** 奖励确认已经给了之后 */
        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        /** 跳过广告的时候 */
        void onSkippedVideo();

        /** 广告出现了 */
        void onRewardedAdShow();

        /** 广告点击了 */
        void onRewardClick();

        /** 广告关闭了  */
        void onRewardedAdClosed();
    }
}
