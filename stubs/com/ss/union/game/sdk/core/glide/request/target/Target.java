// Small working replacement for the image loader the SDK carries under its own package: what a
// request shows its placeholder, error drawable and image in.
package com.ss.union.game.sdk.core.glide.request.target;

import android.graphics.drawable.Drawable;

/**
 * Glide's Target also has clearing, sizing and lifecycle methods.
 */
public interface Target<R> {
    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource);
}
