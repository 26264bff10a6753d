package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Plain pass-through, as the banner's: the splash's show is checked only on load, by its listener
 * wrapper.
 */
class SplashAdWrapper implements LGMediationAdSplashAd {

    /**
     * Every call goes straight to delegate, so a null delegate throws on first use, not here.
     */
    private LGMediationAdSplashAd delegate;

    SplashAdWrapper(LGMediationAdSplashAd delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        delegate.setInteractionCallback(interactionCallback);
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void showAd(Activity activity) {
        delegate.showAd(activity);
    }
}
