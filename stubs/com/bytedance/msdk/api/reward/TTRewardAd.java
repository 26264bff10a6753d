// Plain stand-in for the ad network (not rebuilt): a reward video for one code id. A load is filled
// and cached shortly after (see TTAdsSdk); a show plays it once over the activity (see VideoAd),
// verifies the request's reward only when the video played to the end, then closes; showing an ad
// that is not ready is a video error.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdPlayback;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.VideoAd;

import java.util.Map;

public class TTRewardAd extends VideoAd {
    private AdSlot adSlot;

    public TTRewardAd(Activity activity, String codeId) {
        super(codeId);
    }

    public void loadRewardAd(AdSlot slot, TTRewardedAdLoadCallback callback) {
        adSlot = slot;
        load(new TTAdsSdk.LoadResult() {
            @Override
            public void filled() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }

            @Override
            public void failed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    public void showRewardAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra, TTRewardedAdListener listener) {
        showRewardAd(activity, listener);
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        boolean played = play(activity, new AdPlayback.Events() {
            @Override
            public void onShow() {
                listener.onRewardedAdShow();
            }

            @Override
            public void onClick() {
                listener.onRewardClick();
            }

            @Override
            public void onEnd(boolean completed) {
                if (completed) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem(true, adSlot.getRewardAmount(), adSlot.getRewardName()));
                } else {
                    listener.onSkippedVideo();
                }
                listener.onRewardedAdClosed();
            }
        });
        if (!played) {
            listener.onVideoError();
        }
    }
}
