/*
 * Singleton implementation of the mediation ad service. Each load method builds an AdSlot from its
 * DTO through AdSlotFactory, creates the matching SDK ad object for the DTO's codeID and starts a
 * load. Load callbacks are relayed to the caller's listener on the main thread through a Handler.
 * A successful load hands back a wrapper: FullScreenVideoAdImpl, RewardVideoAdImpl,
 * MediationBannerAdImpl or LGMediationAdSplashAdImpl. The personalized-ads switch is kept in
 * PersonalizedAdsStore.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import static com.ss.union.game.sdk.ad.ad_mediation.impl.MediationBannerAdImpl.LOG_TAG;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.AdConstants;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.settings.PersonalizedAdsStore;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdSlotFactory;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class LGUnifyAdManagerImpl implements LGMediationAdService {

  static final String UNION_FULL = "union_full";
  static final String UNION_REWARD = "union_reward";

  private static final String TAG = "LGUnifyAdManagerImpl";

  /**
   * Created lazily by getInstance; the private constructor leaves that method as the only way to
   * obtain an instance.
   */
  private static LGUnifyAdManagerImpl instance;

  private LGUnifyAdManagerImpl() {

  }

  /**
   * The lock is taken only while instance is still null, and the inner check stops two threads
   * that both saw null from each creating an instance.
   */
  public static LGUnifyAdManagerImpl getInstance() {
    if (instance == null) {
      synchronized (LGUnifyAdManagerImpl.class) {
        if (instance == null) {
          instance = new LGUnifyAdManagerImpl();
        }
      }
    }
    return instance;
  }

  @Override
  public void blockPersonalizedAds(boolean block) {
    // The flag is inverted into the stored status: block=true stores "0" and block=false stores
    // "1". The stored custom data is then passed to applyCustomData.
    PersonalizedAdsStore.setPersonalizedAdsStatus(block ? "0" : "1");
    PersonalizedAdsStore.applyCustomData(PersonalizedAdsStore.getCustomData());
  }

  @Override
  public String personalizedAdsStatus() {
    return PersonalizedAdsStore.getPersonalizedAdsStatus();
  }

  @Override
  public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO fullScreenVideoAdDTO, final MediationFullScreenVideoAdListener listener) {
    // The DTO is dereferenced here, so a null DTO throws before any load starts.
    LogUtils.log(LOG_TAG, "loadFullScreenVideoAd() Start isExpress = " + (fullScreenVideoAdDTO.type == LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD));
    AdSlot adSlot = AdSlotFactory.buildFullScreenVideoSlot(fullScreenVideoAdDTO);

    String ritId = fullScreenVideoAdDTO.codeID;

    TTFullVideoAd fullVideoAd = new TTFullVideoAd(activity, ritId);
    fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
      // A Handler bound to the main looper makes every listener call run on the UI thread,
      // whatever thread the SDK reports from.
      private Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void onFullVideoLoadFail(AdError adError) {
        int code = adError.code;
        // A null or empty SDK message becomes "", so the listener never receives a null message;
        // e.g. code 20001 with a null message is reported as onError(20001, "").
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        LogUtils.log(LOG_TAG, "loadFullScreenVideoAd() fail " + adError.toString());
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, message);
          }
        });
      }

      @Override
      public void onFullVideoAdLoad() {
        LogUtils.log(LOG_TAG, "loadFullScreenVideoAd() AdLoaded");
        handler.post(new Runnable() {
          @Override
          public void run() {
            // Loaded and cached each wrap the same fullVideoAd in a new FullScreenVideoAdImpl, so
            // the listener gets two distinct wrappers over one SDK ad.
            listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(fullVideoAd));
          }
        });
      }

      @Override
      public void onFullVideoCached() {
        LogUtils.log(LOG_TAG, "loadFullScreenVideoAd() Cached");
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onFullVideoCached(new FullScreenVideoAdImpl(fullVideoAd));
          }
        });
      }
    });
  }

  @Override
  public void loadRewardVideoAd(Activity activity, final LGMediationAdRewardVideoAdDTO rewardVideoAdDTO, @NonNull final MediationRewardVideoAdListener listener) {
    LogUtils.log(LOG_TAG, "loadRewardVideoAd() Start isExpress = " + (rewardVideoAdDTO.type == LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD));

    AdSlot adSlot = AdSlotFactory.buildRewardVideoSlot(rewardVideoAdDTO);

    String ritId = rewardVideoAdDTO.codeID;

    TTRewardAd ttRewardAd = new TTRewardAd(activity, ritId);
    // The wrapper is created once before loading, so onRewardVideoAdLoad and onRewardVideoCached
    // deliver the same instance to the listener.
    final LGMediationAdRewardVideoAd rewardVideoAd = new RewardVideoAdImpl(ttRewardAd);
    ttRewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
      private Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void onRewardVideoLoadFail(AdError adError) {
        int code = adError.code;
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        LogUtils.log(LOG_TAG, "loadRewardVideoAd() fail " + adError.toString());
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, message);
          }
        });
      }

      @Override
      public void onRewardVideoAdLoad() {
        LogUtils.log(LOG_TAG, "loadRewardVideoAd() AdLoaded");
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onRewardVideoAdLoad(rewardVideoAd);
          }
        });
      }

      @Override
      public void onRewardVideoCached() {
        LogUtils.log(LOG_TAG, "loadRewardVideoAd() Cached");
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onRewardVideoCached(rewardVideoAd);
          }
        });
      }
    });
  }

  @Override
  public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO bannerAdDTO, final MediationBannerAdListener listener) {
    LogUtils.log(LOG_TAG, "loadBannerAd() Start");

    AdSlot adSlot = AdSlotFactory.buildNativeBannerSlot(bannerAdDTO);

    String ritId = bannerAdDTO.codeID;

    final TTBannerView bannerView = new TTBannerView(activity, ritId);

    // Refresh time and close-button settings come from the DTO and are applied before loadAd
    // starts.
    bannerView.setRefreshTime(bannerAdDTO.refreshTime);

    bannerView.setAllowShowCloseBtn(bannerAdDTO.allowShowCloseBtn);

    bannerView.loadAd(adSlot, new TTAdBannerLoadCallBack() {
      private Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void onAdFailedToLoad(final AdError adError) {
        int code = adError.code;
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        LogUtils.log(LOG_TAG, "loadBannerAd() fail " + adError.toString());
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, message);
          }
        });
      }

      @Override
      public void onAdLoaded() {
        LogUtils.log(LOG_TAG, "loadBannerAd() AdLoaded");
        handler.post(new Runnable() {
          @Override
          public void run() {
            // The wrapper also receives the DTO along with the loaded banner view.
            listener.onBannerAdLoad(new MediationBannerAdImpl(bannerView, bannerAdDTO));
          }
        });
      }
    });

  }

  @Override
  public void loadSplashAd(Activity activity, final LGMediationAdSplashAdDTO splashAdDTO, final MediationSplashAdListener listener) {
    LogUtils.log(LOG_TAG, "loadSplashAd() Start");
    AdSlot adSlot = AdSlotFactory.buildSplashSlot(splashAdDTO);

    final TTSplashAd splashAd = new TTSplashAd(activity, splashAdDTO.codeID);

    // Pangle request info is built from AdConstants.PANGLE_APP_ID and defaultAdRitId only when
    // that id is non-empty; otherwise null is passed to loadAd.
    PangleNetworkRequestInfo pangleNetworkRequestInfo = null;
    if (!TextUtils.isEmpty(splashAdDTO.defaultAdRitId)) {
      pangleNetworkRequestInfo = new PangleNetworkRequestInfo(AdConstants.PANGLE_APP_ID, splashAdDTO.defaultAdRitId);
    }

    // The DTO's timeOut goes in as the last argument, and a timeout reaches the listener as
    // onTimeout rather than onError.
    splashAd.loadAd(adSlot, pangleNetworkRequestInfo, new TTSplashAdLoadCallback() {
      private Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void onSplashAdLoadFail(AdError adError) {
        int code = adError.code;
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        LogUtils.log(LOG_TAG, "loadSplashAd() fail " + adError.toString());
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, message);
          }
        });
      }

      @Override
      public void onSplashAdLoadSuccess() {
        LogUtils.log(LOG_TAG, "loadSplashAd() load success");
        handler.post(new Runnable() {
          @Override
          public void run() {
            // The caller must set an InteractionCallback on this wrapper before calling showAd on
            // it.
            listener.onSplashAdLoad(new LGMediationAdSplashAdImpl(splashAd));
          }
        });
      }

      @Override
      public void onAdLoadTimeout() {
        LogUtils.log(LOG_TAG, "loadSplashAd() timeout");
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onTimeout();
          }
        });
      }
    }, splashAdDTO.timeOut);
  }

  @Override
  public String getSDKVersion() {
    // The version comes from com.bytedance.sdk.openadsdk.TTAdSdk's ad manager, not from the
    // mediation TTAdsSdk used elsewhere in this package.
    return TTAdSdk.getAdManager().getSDKVersion();
  }
}
