/*
 * Places a mediation banner into an activity's content frame or into a given ViewGroup, wrapped in
 * a BannerContainerView. The container is sized from the ad data's expected image size and offset
 * by the margins. show and remove re-run themselves on the main thread when called from another
 * thread. addBannerView records the parent it used, and remove later uses that parent to detach
 * the container and destroy the banner. The listener installed by setInteractionCallback also
 * calls remove when the ad closes, before onAdClosed is forwarded.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * 网盟 banner广告展示实现类
 */
public class MediationBannerAdImpl implements LGMediationAdBannerAd {

    /**
     * A new container is made on each successful addBannerView, and remove detaches the latest
     * one.
     */
    private BannerContainerView bannerContainer;

    /**
     * Its expectedImageSize width and height become the container's layout size.
     */
    private LGMediationAdNativeBannerAdDTO adData;
    /**
     * Stored once the parent and context checks in addBannerView pass, even if a later banner
     * check returns early; remove does nothing while this is null.
     */
    private ViewGroup parent;

    /**
     * Also imported statically as the log tag of the full-screen and reward video wrappers.
     */
    public static final String LOG_TAG = "fun_ad_Mediation 网盟广告";
    private TTBannerView ttBannerView;

    public MediationBannerAdImpl(TTBannerView bannerView, LGMediationAdNativeBannerAdDTO adData) {
        this.ttBannerView = bannerView;
        this.adData = adData;
    }

    @Override
    public void show(final Activity activity, final int leftMargin, final int topMargin) {
        // Views may only be touched on the main thread, so a call from another thread is re-posted
        // there and returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, leftMargin, topMargin);
                }
            });
            return;
        }
        LogUtils.log(LOG_TAG, "show BannerAd activity" + leftMargin + " " + topMargin);
        if (activity == null) {
            LogUtils.log(LOG_TAG, "show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            LogUtils.log(LOG_TAG, "show BannerAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            LogUtils.log(LOG_TAG, "show BannerAd decorView = null");
            return;
        }
        // android.R.id.content is the frame holding the activity's content view; the banner
        // container is added to it as an extra child, drawn above the existing content.
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        addBannerView(parent, leftMargin, topMargin);
    }


    @Override
    public void show(final ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }

        LogUtils.log(LOG_TAG, "show BannerAd parent");
        // No margins here, so the container sits at the parent's top-left unless the parent lays
        // children out in another way.
        addBannerView(parent, 0, 0);
    }

    @Override
    public void remove() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }

        LogUtils.log(LOG_TAG, "remove BannerAd");
        // Nothing has been added yet, so there is nothing to detach.
        if (parent == null) {
            LogUtils.log(LOG_TAG, "remove BannerAd mParent is null");
            return;
        }
        try {
            // The banner view is taken out of the container first, so the container is empty when
            // it leaves the parent.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            // A failure in destroy is only logged so the container is still detached from the
            // parent.
            try {
                ttBannerView.destroy();
            } catch (Throwable e) {
                LogUtils.log(LOG_TAG, "destroy BannerAd error " + e.getMessage());
            }
            parent.removeView(bannerContainer);
            LogUtils.log(LOG_TAG, "remove BannerAd success");
        } catch (Throwable e) {
            // Any other failure is logged and swallowed, so remove never throws to its caller.
            LogUtils.log(LOG_TAG, "remove BannerAd error " + e.getMessage());
        }
    }


    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // The callback is captured by this listener rather than stored in a field; calling this
        // method again installs a new listener in place of the old one.
        ttBannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                LogUtils.log(LOG_TAG, "show BannerAd onAdOpened");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdOpened();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.log(LOG_TAG, "show BannerAd onAdLeftApplication");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLeftApplication();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                LogUtils.log(LOG_TAG, "show BannerAd onAdClosed");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs first so the banner is already out of the layout when the game
                        // hears onAdClosed; this runnable is on the main thread, so remove does
                        // not re-post itself.
                        remove();
                        callback.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                LogUtils.log(LOG_TAG, "show BannerAd onAdClicked");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdShow() {
                LogUtils.log(LOG_TAG, "show BannerAd onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
            }
        });
    }

    /**
     * Called only from the show methods after they are on the main thread; every early return
     * leaves the layout untouched.
     */
    private void addBannerView(ViewGroup parent, int leftMargin, int topMargin) {
        LogUtils.log(LOG_TAG, "show BannerAd inner");
        if (parent == null) {
            LogUtils.log(LOG_TAG, "show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            LogUtils.log(LOG_TAG, "show BannerAd parent.getContext() = null");
            return;
        }
        this.parent = parent;
        View banner = ttBannerView.getBannerView();
        if (banner == null) {
            LogUtils.log(LOG_TAG, "show BannerAd banner = null");
            return;
        }
        // Android throws when adding a view that already has a parent, so a banner still attached
        // from an earlier show is not added again.
        if (banner.getParent() != null) {
            LogUtils.log(LOG_TAG, "show BannerAd had parent");
            return;
        }
        // The banner wraps its own size and is centred inside the container.
        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        banner.setLayoutParams(params);

        // The margins go both to BannerContainerView.setMargins and to the container's own layout
        // params below.
        bannerContainer = new BannerContainerView(parent.getContext()).setMargins(leftMargin, topMargin);
        // For example, an expected size of 600 by 90 with margins 20 and 40 gives a 600 by 90
        // container placed 20 from the parent's left and 40 from its top; FrameLayout keeps the
        // margins when it converts these params.
        ViewGroup.MarginLayoutParams bannerParams = new ViewGroup.MarginLayoutParams(adData.expectedImageSize.width, adData.expectedImageSize.height);
        bannerParams.topMargin = topMargin;
        bannerParams.leftMargin = leftMargin;
        bannerContainer.setLayoutParams(bannerParams);
        bannerContainer.addView(banner);
        parent.addView(bannerContainer);
        LogUtils.log(LOG_TAG, "show BannerAd addView success");
    }
}
