/*
 * Contract for a loaded full-screen video ad. A caller registers an InteractionCallback, checks
 * isReady, then shows the ad on the main thread, with or without a GroMore scene and custom
 * scenario ID. It calls destroy when done so the ad can be reclaimed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd {

    @MainThread
    void showFullScreenVideoAd(Activity activity);

    @MainThread
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenario, String customScenarioId);

    /**
     * 程序移除广告的时候需要显示调用 destroy() 方法
     * 否则无法回收广告会有内存的泄漏
     */
    void destroy();

    /** 是否准备好 */
    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    interface InteractionCallback {

        void onFullVideoAdShow();

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();
    }
}
