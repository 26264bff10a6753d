// Small working replacement for the image loader the SDK carries under its own package: one image
// request. into(ImageView) shows the placeholder at once, decodes the image on a worker thread and
// hands it (or the failure) to the listener on the main thread; unless the listener returns true,
// the image, or the error drawable, is then set on the view.
package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.glide.load.DataSource;
import com.ss.union.game.sdk.core.glide.load.engine.GlideException;
import com.ss.union.game.sdk.core.glide.request.RequestListener;
import com.ss.union.game.sdk.core.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder<TranscodeType> {
    private final Context context;
    private final Object model;
    private int placeholderId;
    private int errorId;
    private RequestListener<TranscodeType> listener;
    private boolean centerInside;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /** The image is shown whole, scaled down only when larger than the view. */
    public RequestBuilder<TranscodeType> centerInside() {
        centerInside = true;
        return this;
    }

    /** Nothing is animated here. */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    /** Takes over the options set on the other request. */
    public RequestBuilder<TranscodeType> apply(RequestBuilder<?> options) {
        if (options.placeholderId != 0) {
            placeholderId = options.placeholderId;
        }
        if (options.errorId != 0) {
            errorId = options.errorId;
        }
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        this.listener = listener;
        return this;
    }

    public Target<TranscodeType> into(final ImageView view) {
        final Target<TranscodeType> target = new Target<TranscodeType>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(TranscodeType resource) {
                view.setImageDrawable((Drawable) resource);
            }
        };
        // Glide applies centerInside as a transform of the decoded bitmap. Here it only sets the
        // view's scale type, and apply(...) does not carry it over.
        if (centerInside) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        target.onLoadStarted(drawable(placeholderId));
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike Glide, each request here gets its own thread and decodes at full size. There is
        // no cache, no main-thread check and no cancelling of an earlier request on the same view,
        // which can finish later and replace this image.
        new Thread(() -> {
            try {
                Bitmap bitmap;
                try (InputStream in = open()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    throw new GlideException("Failed to decode " + model);
                }
                @SuppressWarnings("unchecked")
                TranscodeType resource = (TranscodeType) new BitmapDrawable(context.getResources(), bitmap);
                DataSource source = isRemote() ? DataSource.REMOTE : DataSource.LOCAL;
                main.post(() -> {
                    if (listener == null || !listener.onResourceReady(resource, model, target, source, true)) {
                        target.onResourceReady(resource);
                    }
                });
            } catch (Exception e) {
                GlideException error = e instanceof GlideException ? (GlideException) e
                        : new GlideException("Failed to load " + model, e);
                main.post(() -> {
                    if (listener == null || !listener.onLoadFailed(error, model, target, true)) {
                        // With no error id set, the view is cleared here, where Glide would show
                        // the placeholder instead.
                        target.onLoadFailed(drawable(errorId));
                    }
                });
            }
        }).start();
        return target;
    }

    private Uri uri() {
        return model instanceof Uri ? (Uri) model : Uri.parse((String) model);
    }

    private boolean isRemote() {
        String scheme = uri().getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    private InputStream open() throws Exception {
        Uri uri = uri();
        if (uri.getScheme() == null) {
            return new FileInputStream((String) model);
        }
        if (isRemote()) {
            return new URL(uri.toString()).openStream();
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private Drawable drawable(int resourceId) {
        return resourceId == 0 ? null : context.getResources().getDrawable(resourceId, context.getTheme());
    }
}
