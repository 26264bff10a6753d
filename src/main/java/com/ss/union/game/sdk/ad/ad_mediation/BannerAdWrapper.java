/*
 * Passes every banner call straight to the wrapped banner ad. Unlike the video wrappers, it adds
 * no logging, detection or events, and it implements the same type so callers can use it in the
 * delegate's place.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

class BannerAdWrapper implements LGMediationAdBannerAd {

    /**
     * Never null-checked, so a null delegate makes every method throw NullPointerException.
     */
    private LGMediationAdBannerAd delegate;

    BannerAdWrapper(LGMediationAdBannerAd delegate) {
        this.delegate = delegate;
    }

    @Override
    public void show(Activity activity, int leftMargin, int topMargin) {
        delegate.show(activity, leftMargin, topMargin);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        delegate.show(viewGroup);
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        delegate.setInteractionCallback(interactionCallback);
    }


}
