// Plain stand-in for the ad network (not rebuilt): what its full-screen and reward videos share. A
// filled load makes the ad ready; a show plays a ready ad once over the activity (see AdPlayback).
package com.bytedance.msdk.api;

import android.app.Activity;

public abstract class VideoAd {
    private final String codeId;
    private boolean ready;

    protected VideoAd(String codeId) {
        this.codeId = codeId;
    }

    protected void load(TTAdsSdk.LoadResult result) {
        TTAdsSdk.load(codeId, new TTAdsSdk.LoadResult() {
            @Override
            public void filled() {
                ready = true;
                result.filled();
            }

            @Override
            public void failed(AdError error) {
                result.failed(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    /** false, playing nothing, when the ad is not ready. */
    protected boolean play(Activity activity, AdPlayback.Events events) {
        if (!ready) {
            return false;
        }
        ready = false;
        AdPlayback.overActivity(activity, events);
        return true;
    }
}
