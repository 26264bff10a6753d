// Small working replacement for the image loader the SDK carries under its own package: with(...)
// gives the loader of a context, load(...) a request for a file path, a URI string or a Uri.
package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public class Glide {
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    /**
     * Unlike Glide, requests here follow no lifecycle.
     */
    public static Glide with(View view) {
        return new Glide(view.getContext());
    }

    public RequestBuilder<Drawable> load(String path) {
        return new RequestBuilder<>(context, path);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(context, uri);
    }
}
