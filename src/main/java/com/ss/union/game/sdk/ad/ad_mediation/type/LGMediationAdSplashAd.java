/*
 * Contract for a loaded splash ad: register an InteractionCallback for show, click, dismiss and
 * skip events, call showAd on the main thread, and call destroy when the ad is removed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import androidx.annotation.MainThread;

public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {

    void setInteractionCallback(InteractionCallback callback);

    /**
     * 程序移除广告的时候需要显示调用 destroy() 方法
     * 否则无法回收广告会有内存的泄漏
     */
    void destroy();

    @MainThread
    void showAd(Activity activity);

    interface InteractionCallback {

        /** 广告出现 */
        void onAdShow();

        /** 广告点击 一般来说会打开二级页面 */
        void onAdClicked();

        /** 广告关闭 */
        void onAdDismiss();

        /** 跳过广告 */
        void onAdSkip();
    }
}
