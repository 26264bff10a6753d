package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {

    void setInteractionCallback(InteractionCallback callback);

    /**
     * 程序移除广告的时候需要显示调用 remove() 方法
     * 否则无法回收广告会有内存的泄漏
     */
    void remove();

    /** 确保 ViewGroup 是完成的 布局 */
    void show(ViewGroup viewGroup);

    /**
     * The margins are in pixels, while the native banner slot size is converted to dp.
     */
    void show(Activity activity, int leftMargin, int topMargin);

    /**
     * onAdLeftApplication is meant to go together with onAdOpened. After removing the banner, call
     * remove() or it cannot be reclaimed.
     */
    interface InteractionCallback {

        /** 广告本身出现了 */
        void onAdShow();

        /** 广告被点击了 */
        void onAdClicked();

        /** 广告被点击 并且需要打开对应的 activity */
        void onAdOpened();

        /** 广告结合onAdOpened 使用 */
        void onAdLeftApplication();

        /** 广告关闭了 */
        void onAdClosed();
    }
}
