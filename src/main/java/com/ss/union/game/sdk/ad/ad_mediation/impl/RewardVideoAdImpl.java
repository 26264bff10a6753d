/*
 * Wraps a loaded rewarded video ad from the mediation SDK so it can be shown from any thread, with
 * its events reported to a game-side InteractionCallback on the main thread.
 * setInteractionCallback must be called before either show method, because both check the stored
 * callback first and throw if it is missing. Each show call moves to the main looper if needed. It
 * then passes the activity, plus a scene map in the scene-aware variant, to the wrapped ad with a
 * fresh listener that logs each event and re-posts it to the callback. The reward verification
 * event is unpacked into a flag, an amount and a name before it is posted; isReady and destroy
 * pass straight through to the wrapped ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import static com.ss.union.game.sdk.ad.ad_mediation.impl.MediationBannerAdImpl.LOG_TAG;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 激励视频广告展示实现类
 */
public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {

    /**
     * Set only by the constructor; every public method delegates to this object.
     */
    private TTRewardAd rewardVideoAd;
    /**
     * The listeners read this field when each event arrives, not when show is called, so replacing
     * the callback mid-show redirects the remaining events of that show.
     */
    private InteractionCallback callback;

    /**
     * Package-private, so instances are only built by code in this package.
     */
    RewardVideoAdImpl(TTRewardAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd.isReady();
    }

    @Override
    public void destroy() {
        // Only the wrapped ad is released; the stored callback stays set.
        rewardVideoAd.destroy();
    }

    @MainThread
    @Override
    public void showRewardVideoAd(final Activity activity) {
        // Checked on the caller's thread before any thread hop, so a missing callback throws
        // straight to the caller instead of inside a posted task.
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");
        // Off the main thread, the same call is re-posted to the main thread and this invocation
        // returns at once; the re-run passes both checks again.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
            return;
        }
        LogUtils.log(LOG_TAG, "showRewardVideoAd() start");
        // A new listener is created for each show, and each event is logged on the thread the ad
        // reports it from.
        rewardVideoAd.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() show");
                // The callback is always posted, even from the main thread, so it runs on a later
                // loop turn after the ad's listener has returned.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardClick() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // The reward fields are read here, on the ad's callback thread, so the posted task
                // carries only final copies of a boolean, a float and a string rather than the
                // RewardItem itself.
                final boolean rewardVerify = rewardItem.rewardVerify();
                final float amount = rewardItem.getAmount();
                // A null or empty name becomes an empty string; for example, a reward of amount 10
                // with no name reaches the callback as (flag, 10.0f, "").
                final String rewardName = TextUtils.isEmpty(rewardItem.getRewardName()) ? "" : rewardItem.getRewardName();

                LogUtils.log(LOG_TAG, "showRewardVideoAd() reward verify rewardVerify= " + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }
        // A null scene falls back to the plain show, which repeats the checks that have already
        // passed here.
        if (ritScenes == null) {
            showRewardVideoAd(activity);
            return;
        }
        // Both keys are always put; a null customizeRitScenes is stored as a null value, which
        // HashMap allows.
        Map<TTAdConstant.GroMoreExtraKey, Object> map = new HashMap<>();
        map.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        map.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);

        LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes start");
        // Event forwarding mirrors the plain show: each event is logged, then posted to whatever
        // callback is stored at that moment.
        rewardVideoAd.showRewardAd(activity, map, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardClick() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes  error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Unpacked on the ad's thread in the same way as the plain show, with null or
                // empty names turned into an empty string before posting.
                final boolean rewardVerify = rewardItem.rewardVerify();
                final float amount = rewardItem.getAmount();
                final String rewardName = TextUtils.isEmpty(rewardItem.getRewardName()) ? "" : rewardItem.getRewardName();

                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes  reward verify rewardVerify= " + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.log(LOG_TAG, "showRewardVideoAd() with scenes  skip");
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
