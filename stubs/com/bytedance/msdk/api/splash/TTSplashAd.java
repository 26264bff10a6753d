// Plain stand-in for the ad network (not rebuilt): a splash for one code id. A load fills shortly
// after (from the fallback code id when its own has no ad) unless the timeout it is given runs out
// first; a show plays it in the given container (see AdPlayback) and is dismissed at its end, or
// skipped.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdPlayback;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;

public class TTSplashAd {
    private final String codeId;
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo fallback, TTSplashAdLoadCallback callback, int timeoutMillis) {
        String fillId = TTAdsSdk.noAdFor(codeId) != null && fallback != null ? fallback.getRitId() : codeId;
        boolean[] done = {false};
        TTAdsSdk.later(timeoutMillis, () -> {
            if (!done[0]) {
                done[0] = true;
                callback.onAdLoadTimeout();
            }
        });
        TTAdsSdk.load(fillId, new TTAdsSdk.LoadResult() {
            @Override
            public void filled() {
                if (!done[0]) {
                    done[0] = true;
                    callback.onSplashAdLoadSuccess();
                }
            }

            @Override
            public void failed(AdError error) {
                if (!done[0]) {
                    done[0] = true;
                    callback.onSplashAdLoadFail(error);
                }
            }
        });
    }

    public void setTTAdSplashListener(TTSplashAdListener splashListener) {
        listener = splashListener;
    }

    public void showAd(ViewGroup container) {
        new AdPlayback(container, new AdPlayback.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onEnd(boolean completed) {
                if (completed) {
                    listener.onAdDismiss();
                } else {
                    listener.onAdSkip();
                }
            }
        });
    }

    public void destroy() {
    }
}
