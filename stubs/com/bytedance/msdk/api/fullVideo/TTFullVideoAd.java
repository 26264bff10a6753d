// Plain stand-in for the ad network (not rebuilt): a full-screen video for one code id. A load is
// filled and cached shortly after (see TTAdsSdk); a show plays it once over the activity (see
// VideoAd), then it closes; showing an ad that is not ready is a video error.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdPlayback;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.VideoAd;

import java.util.Map;

public class TTFullVideoAd extends VideoAd {
    public TTFullVideoAd(Activity activity, String codeId) {
        super(codeId);
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        load(new TTAdsSdk.LoadResult() {
            @Override
            public void filled() {
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }

            @Override
            public void failed(AdError error) {
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    public void showFullAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra, TTFullVideoAdListener listener) {
        showFullAd(activity, listener);
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        boolean played = play(activity, new AdPlayback.Events() {
            @Override
            public void onShow() {
                listener.onFullVideoAdShow();
            }

            @Override
            public void onClick() {
                listener.onFullVideoAdClick();
            }

            @Override
            public void onEnd(boolean completed) {
                if (completed) {
                    listener.onVideoComplete();
                } else {
                    listener.onSkippedVideo();
                }
                listener.onFullVideoAdClosed();
            }
        });
        if (!played) {
            listener.onVideoError();
        }
    }
}
