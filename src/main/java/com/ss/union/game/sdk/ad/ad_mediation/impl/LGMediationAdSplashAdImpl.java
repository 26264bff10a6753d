/*
 * Wraps a loaded TTSplashAd and shows it in a full-screen FrameLayout added straight to the
 * activity's WindowManager. SDK events are forwarded to the caller's InteractionCallback on the
 * main thread. The callback must be set before showAd, which moves itself onto the main thread if
 * needed, installs the SDK listener, adds the container window and asks the SDK to render into it.
 * Skip, dismiss, destroy and a failed show all end in dismissAd, which removes the window and
 * reports onAdDismiss once.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import static com.ss.union.game.sdk.ad.ad_mediation.impl.MediationBannerAdImpl.LOG_TAG;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.Objects;

public class LGMediationAdSplashAdImpl implements LGMediationAdSplashAd {
  public static final String TAG = "LGMediationAdSplashAdImpl";
  private TTSplashAd splashAd;
  private FrameLayout containerView;
  private InteractionCallback interactionCallback;
  /**
   * Once true, dismissAd returns at once, so onAdDismiss fires at most once per instance even when
   * skip, dismiss and destroy all occur.
   */
  private boolean dismissed = false;
  /**
   * Kept so dismissAd can remove the container from the same WindowManager it was added to.
   */
  private Activity activity;

  public LGMediationAdSplashAdImpl(TTSplashAd splashAd) {
    this.splashAd = splashAd;
  }

  @Override
  public void showAd(final Activity activity) {
    // Views and the WindowManager must be touched on the UI thread, so the call re-posts itself
    // there; the return keeps this thread from running it too.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      MainThreadExecutor.post(new Runnable() {
        @Override
        public void run() {
          showAd(activity);
        }
      });
      return;
    }
    LogUtils.log(LOG_TAG, "showSplashVideoAd() start");

    if (activity == null) {
      LogUtils.log(LOG_TAG, "showSplashVideoAd() activity = null");
      return;
    }

    // A non-null container means showAd already ran, so later calls are ignored and each instance
    // is shown at most once.
    if (containerView != null) {
      LogUtils.log(LOG_TAG, "showSplashVideoAd() mContainerView != null");
      return;
    }

    this.activity = activity;

    // The listeners and dismissAd call interactionCallback without null checks, so a missing
    // callback fails here with NullPointerException before anything is shown.
    Objects.requireNonNull(interactionCallback, "must set InteractionCallback before showSplashAd");

    splashAd.setTTAdSplashListener(new TTSplashAdListener() {
      @Override
      public void onAdClicked() {
        LogUtils.log(LOG_TAG, "showSplashVideoAd() onAdClicked");
        MainThreadExecutor.post(new Runnable() {
          @Override
          public void run() {
            interactionCallback.onAdClicked();
          }
        });
      }

      @Override
      public void onAdShow() {
        LogUtils.log(LOG_TAG, "showSplashVideoAd() onAdShow");
        MainThreadExecutor.post(new Runnable() {
          @Override
          public void run() {
            interactionCallback.onAdShow();
          }
        });
      }

      @Override
      public void onAdSkip() {
        LogUtils.log(LOG_TAG, "showSplashVideoAd() onAdSkip");
        MainThreadExecutor.post(new Runnable() {
          @Override
          public void run() {
            interactionCallback.onAdSkip();
            // destroy releases the SDK ad and then calls dismissAd, so the caller sees onAdSkip
            // followed by onAdDismiss.
            destroy();
          }
        });
      }

      @Override
      public void onAdDismiss() {
        LogUtils.log(LOG_TAG, "showSplashVideoAd() onAdDismiss");
        MainThreadExecutor.post(new Runnable() {
          @Override
          public void run() {
            dismissAd();
          }
        });
      }
    });

    containerView = new FrameLayout(activity);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    containerView.setLayoutParams(params);

    // A translucent application-level window that fills the screen is laid over the activity's
    // content.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.format = PixelFormat.TRANSLUCENT;
    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    try {
      // The container is attached before the SDK renders into it; if either call throws, dismissAd
      // still reports onAdDismiss so the caller is not left waiting.
      activity.getWindowManager().addView(containerView, lp);
      splashAd.showAd(containerView);
      LogUtils.log(LOG_TAG, "showSplashVideoAd() addView success");
    } catch (Throwable th) {
      LogUtils.log(LOG_TAG, "showSplashVideoAd() addView error " + th.getMessage());
      dismissAd();
    }
  }

  @Override
  public void setInteractionCallback(InteractionCallback interactionCallback) {
    this.interactionCallback = interactionCallback;
  }

  @Override
  public void destroy() {
    try {
      if (splashAd != null) {
        // Errors from the SDK's destroy are swallowed so the dismissal below still runs.
        splashAd.destroy();
      }
    } catch (Throwable e) {
    }
    dismissAd();
  }

  private void dismissAd() {
    if (dismissed) {
      return;
    }
    dismissed = true;
    try {
      // The container is null when showAd never reached container creation; then only the callback
      // fires.
      if (containerView != null) {
        containerView.removeAllViews();
        activity.getWindowManager().removeView(containerView);
      }
    } catch (Throwable e) {
    }
    interactionCallback.onAdDismiss();
  }
}
