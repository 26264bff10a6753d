// Plain stand-in for the ad network (not rebuilt): a banner for one code id. A load fills shortly
// after (see TTAdsSdk) with a view of the requested size (dp); the banner tells it is shown when
// that view is attached, a click on it is an ad click and its "X" button (tag "close", when
// allowed) closes it.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;

public class TTBannerView {
    private final Activity activity;
    private final String codeId;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private FrameLayout bannerView;

    public TTBannerView(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setRefreshTime(int seconds) {
        // The seconds are stored but never read in this stub, so a loaded banner keeps its first
        // view, unlike the ad SDK, where a nonzero refresh time makes the banner rotate to a new
        // ad at that interval.
        refreshTime = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener bannerListener) {
        listener = bannerListener;
    }

    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callback) {
        TTAdsSdk.load(codeId, new TTAdsSdk.LoadResult() {
            @Override
            public void filled() {
                bannerView = createView(adSlot);
                callback.onAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    private FrameLayout createView(AdSlot adSlot) {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumWidth((int) (adSlot.getImgAcceptedWidth() * density));
        view.setMinimumHeight((int) (adSlot.getImgAcceptedHeight() * density));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (allowShowCloseBtn) {
            Button close = new Button(activity);
            close.setText("X");
            close.setTag("close");
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClosed();
                }
            });
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return view;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
        listener = null;
    }
}
