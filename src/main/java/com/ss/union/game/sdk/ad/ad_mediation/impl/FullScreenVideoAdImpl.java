/*
 * Wraps a loaded full-screen video ad from the mediation SDK so it can be shown from any thread,
 * with its events reported to a game-side InteractionCallback on the main thread.
 * setInteractionCallback must be called before either show method, because both check the stored
 * callback first and throw if it is missing. Each show call moves to the main looper if needed. It
 * then hands the activity, plus a scene map in the scene-aware variant, to the wrapped ad along
 * with a fresh listener. That listener logs each event and re-posts it to the callback, while
 * isReady and destroy pass straight through to the wrapped ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import static com.ss.union.game.sdk.ad.ad_mediation.impl.MediationBannerAdImpl.LOG_TAG;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 全屏广告展示类
 */
public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {

    /**
     * Set only by the constructor; every public method delegates to this object.
     */
    private TTFullVideoAd fullVideoAd;
    /**
     * The listeners read this field when each event is delivered, not when show is called, so
     * replacing the callback after a show redirects the remaining events of that show.
     */
    private InteractionCallback callback;

    /**
     * Package-private, so instances are only built by code in this package.
     */
    FullScreenVideoAdImpl(TTFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }


    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return fullVideoAd.isReady();
    }

    @Override
    public void destroy() {
        // Only the wrapped ad is released; the stored callback stays set.
        fullVideoAd.destroy();
    }

    @MainThread
    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // Checked on the caller's thread before any thread hop, so a missing callback throws
        // straight to the caller instead of inside a posted task.
        Objects.requireNonNull(callback, "must set InteractionCallback before call show");
        // Off the main thread, the same call is re-posted to the main thread and this invocation
        // returns at once; the re-run passes both checks again.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }
        LogUtils.log(LOG_TAG, "showFullScreenVideoAd() Start");
        // A new listener is created for each show, and every event is logged on whatever thread
        // the ad reports it from.
        fullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {

            @Override
            public void onFullVideoAdShow() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() show");
                // The callback is always posted, even when the event already arrives on the main
                // thread, so it runs on a later loop turn after the ad's own listener has
                // returned.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }
        });
    }

    /**
     * Same flow as the single-argument show, with a placement scene and a custom scene name added
     * to the extras passed to the ad.
     */
    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        Objects.requireNonNull(callback, "must set InteractionCallback before call show");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }
        // A null scene falls back to the plain show, which repeats the checks that have already
        // passed here.
        if (ritScenes == null) {
            showFullScreenVideoAd(activity);
            return;
        }
        // Both keys are always put; a null customizeRitScenes is stored as a null value, which
        // HashMap allows.
        final Map<TTAdConstant.GroMoreExtraKey, Object> map = new HashMap<>();
        map.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        map.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);

        LogUtils.log(LOG_TAG, "showFullScreenVideoAd() with scenes " + " Start");

        // Event forwarding here mirrors the plain show: each event is logged, then posted to
        // whatever callback is stored at that moment.
        fullVideoAd.showFullAd(activity, map, new TTFullVideoAdListener() {

            @Override
            public void onFullVideoAdShow() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() with scenes click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() with scenes close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() with scenes complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() with scenes error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.log(LOG_TAG, "showFullScreenVideoAd() with scenes skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }
        });
    }
}
