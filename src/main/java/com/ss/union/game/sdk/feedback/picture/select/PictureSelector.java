/*
 * Lets a user pick an image through the document picker or take a photo, stores it in an
 * app-specific file, shows it in a bound ImageView through Glide, then optionally compresses it
 * with Luban. A selector is built with from(view), configured through the chained setters, and
 * started with pickFromGallery or takePhoto; results arrive through InlineActivityResult
 * listeners. Every outcome is reported to the registered callbacks, posted to the main thread. In
 * the gallery flow the file copy runs on a worker thread while Glide loads the Uri, and two flags
 * guarded by the selector's monitor make compression wait until both are done. One picturePath is
 * created per selector and reused by later picks and captures.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.activityresult.InlineActivityResult;
import com.ss.union.game.sdk.common.activityresult.Result;
import com.ss.union.game.sdk.common.activityresult.callbacks.ActivityResultListener;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.glide.RequestBuilder;
import com.ss.union.game.sdk.core.glide.load.DataSource;
import com.ss.union.game.sdk.core.glide.load.engine.GlideException;
import com.ss.union.game.sdk.core.glide.request.RequestListener;
import com.ss.union.game.sdk.core.glide.request.target.Target;
import com.ss.union.game.sdk.core.luban.OnCompressListener;
import com.ss.union.game.sdk.core.provider.LGCommonFileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PictureSelector {
    /**
     * Weak so the selector does not keep the view alive; a cleared reference makes the load step
     * report onLoadFailed.
     */
    private WeakReference<ImageView> imageViewRef;
    /**
     * Derived from the view's context at bind time; may be null, which both entry points reject
     * with onError.
     */
    private Activity activity;
    /**
     * Extra Glide options layered on top of PictureHelper's placeholder builder via apply.
     */
    private RequestBuilder<Drawable> requestOptions;
    private final List<PictureSelectCallback> callbacks = new ArrayList<>();
    private boolean compressEnabled = true;
    /**
     * Target file for both flows, created on first use and then overwritten by each later pick or
     * capture.
     */
    private String picturePath;
    /**
     * Gallery-only gates, set when the copy and the Glide load finish respectively; compression
     * waits for both.
     */
    private boolean fileReady = false;
    private boolean imageLoaded = false;

    public static PictureSelector from(ImageView imageView) {
        return new PictureSelector().bindView(imageView);
    }

    private PictureSelector bindView(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
        activity = ActivityUtils.unwrap(imageView.getContext());
        return this;
    }

    public PictureSelector setRequestOptions(RequestBuilder<Drawable> requestOptions) {
        this.requestOptions = requestOptions;
        return this;
    }

    public PictureSelector setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }

    public PictureSelector addCallback(PictureSelectCallback callback) {
        // Null callbacks are ignored; duplicates are kept and notified once per registration.
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    /**
     * 从相册选取
     */
    public void pickFromGallery() {
        // Held in a final local so the anonymous listener can hand the activity checked here to
        // handleGalleryResult.
        final Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            notifyError("activity is null or finished", new NullPointerException("activity is null or finished"));
            return;
        }

        InlineActivityResult.startForResult(activity, createPickIntent(), new ActivityResultListener() {
            @Override
            public void onSuccess(Result result) {
                handleGalleryResult(activity, result);
            }

            @Override
            public void onFailed(Result result) {
                handleResultFailure(result);
            }
        });
    }

    private void compressIfReady(Activity activity) {
        // Called from both the copy thread and the Glide callback while holding the selector's
        // monitor, so whichever finishes second sees both flags true and starts compression.
        // Example: the load finishes first, imageLoaded=true and fileReady=false, so nothing
        // happens; then the copy finishes, fileReady=true, and compression runs.
        if (fileReady && imageLoaded) {
            compress(activity, new File(picturePath));
        }
    }

    private void handleGalleryResult(final Activity activity, Result result) {
        // Flags are reset for this result so a previous pick's state does not count toward this
        // one.
        fileReady = false;
        imageLoaded = false;
        Intent data;
        if ((data = result.getData()) == null || data.getData() == null) {
            notifyError("intent or data is null", new IllegalStateException("intent or data is null"));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            notifyError("activity is null or finishing", new IllegalStateException("activity is null or finishing"));
            return;
        }
        final Uri uri = data.getData();

        final Runnable compress = new Runnable() {
            @Override
            public void run() {
                compressIfReady(activity);
            }
        };

        // Copying the picked content to picturePath happens off the calling thread, while the
        // Glide load below starts concurrently from the same Uri.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = activity.getContentResolver().openInputStream(uri);
                    if (is == null) {
                        notifyError("fail to open Image inputStream", new IllegalStateException("fail to open Image inputStream"));
                        return;
                    }
                    // Because the path is reused, a new pick overwrites the previous picture file
                    // in place.
                    if (TextUtils.isEmpty(picturePath)) {
                        picturePath = createImageFile(activity);
                    }
                    FileUtils.copyInputStreamToFile(is, new File(picturePath), false);
                } catch (Exception e) {
                    // Any failure reports onError and returns before fileReady is set, so
                    // compression does not start for this pick.
                    e.printStackTrace();
                    notifyError(e.getMessage(), e);
                    return;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                }

                File file = new File(picturePath);
                // Posted before fileReady is set, so onFileSelected is delivered even if the image
                // load later fails.
                notifyFileSelected(file);
                synchronized (PictureSelector.this) {
                    fileReady = true;

                    compress.run();
                }
            }
        }).start();

        // Without a view, imageLoaded stays false, so on the gallery path the copied file is never
        // compressed.
        if (imageViewRef == null || imageViewRef.get() == null) {
            notifyLoadFailed(new Exception("imageView not exist"));
            return;
        }
        ImageView imageView = imageViewRef.get();
        RequestBuilder<Drawable> requestBuilder = PictureHelper.loadImage(imageView, uri);
        if (this.requestOptions != null) {
            requestBuilder.apply(this.requestOptions);
        }
        requestBuilder.listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                notifyLoadFailed(e);
                // Returning false lets Glide continue its own failure handling, which shows the
                // error placeholder.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                notifyImageLoaded();
                synchronized (PictureSelector.this) {
                    imageLoaded = true;
                    compress.run();
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content Uri that can be opened as a
     * stream, which handleGalleryResult relies on.
     */
    private Intent createPickIntent() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        return intent;
    }

    public void takePhoto() {
        final Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            notifyError("activity is null or finished", new NullPointerException("activity is null or finished"));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Fails early with onError when no app on the device can handle image capture.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            notifyError("no activity handle capture intent", new ActivityNotFoundException("no activity handle capture intent"));
            return;
        }

        if (TextUtils.isEmpty(picturePath)) {
            picturePath = createImageFile(activity);
        }
        // createImageFile returns an empty string on IOException, so this second check catches a
        // failed creation.
        if (TextUtils.isEmpty(picturePath)) {
            notifyError("empty picture path", new IllegalArgumentException("empty picture path"));
            return;
        }
        File file = new File(picturePath);
        // The camera app writes the full-size photo into this content Uri; the provider authority
        // is the package name plus .LGCommonFileProvider.
        Uri photoUri = LGCommonFileProvider.getUriForFile(activity,
                activity.getPackageName() + ".LGCommonFileProvider",
                file
        );
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Pinning a system camera is best effort; on failure the intent stays implicit and capture
        // still starts.
        try {
            resolveSystemComponent(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        InlineActivityResult.startForResult(activity, intent, new ActivityResultListener() {
            @Override
            public void onSuccess(Result result) {
                handleCaptureResult(activity, result);
            }

            @Override
            public void onFailed(Result result) {
                handleResultFailure(result);
            }
        });
    }

    /**
     * 若有系统应用能处理该 intent，则指定由它处理
     */
    private void resolveSystemComponent(Context context, @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfos.isEmpty()) {
            return;
        }

        // Keeps the query's order and pins the first activity whose app has FLAG_SYSTEM; if none
        // has it, the intent is left unchanged.
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            if (resolveInfo == null) continue;
            if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                String packageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                intent.setComponent(new ComponentName(packageName, className));
                break;
            }
        }
    }

    private void handleResultFailure(Result result) {
        // A user cancel maps to a PictureSelectException with an empty message; any other failure
        // forwards the Result's cause, also with an empty message.
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            notifyError("", new PictureSelectException(""));
        } else {
            notifyError("", result.getCause());
        }
    }

    private void handleCaptureResult(final Activity activity, Result result) {

        // The capture result's data is not read; success is judged only by the photo file at
        // picturePath having content, since the camera writes there.
        final File file = new File(picturePath);
        if (!file.exists() || file.length() <= 0) {
            notifyError("picture file not exists or length <= 0 ", new IllegalStateException("picture file not exists or length <= 0 "));
            return;
        }

        notifyFileSelected(file);

        if (imageViewRef == null || imageViewRef.get() == null) {
            notifyLoadFailed(new Exception("imageView not exist"));
            return;
        }
        ImageView imageView = imageViewRef.get();
        RequestBuilder<Drawable> requestBuilder = PictureHelper.loadImageRequest(imageView, picturePath);
        if (this.requestOptions != null) {
            requestBuilder.apply(this.requestOptions);
        }
        requestBuilder.listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                notifyLoadFailed(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                notifyImageLoaded();
                // Capture compresses directly once the image shows, with no fileReady gate,
                // because the file already exists at this point.
                compress(activity, file);
                return false;
            }
        }).into(imageView);
    }

    private void compress(Activity activity, File file) {
        // Skipped when the activity is gone or compression is disabled; no callback is sent in
        // either case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!compressEnabled) {
            return;
        }

        // Uses the 1024 KB default threshold; Luban's start, success and error are relayed as
        // onCompressStart, onCompressed and onCompressFailed.
        PictureHelper.compressImage(activity, file, new OnCompressListener() {
            @Override
            public void onStart() {
                notifyCompressStart();
            }

            @Override
            public void onSuccess(File file) {
                notifyCompressed(file);
            }

            @Override
            public void onError(Throwable e) {
                notifyCompressFailed(e);
            }
        });
    }

    private void notifyFileSelected(final File file) {
        // Each notifier posts to the main thread; the try wraps the whole loop, so a callback that
        // throws stops delivery to callbacks registered after it.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onFileSelected(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyError(final String message, final Throwable throwable) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onError(message, throwable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyLoadFailed(final Throwable cause) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onLoadFailed(cause);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyImageLoaded() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onImageLoaded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyCompressStart() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onCompressStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyCompressed(final File file) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onCompressed(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyCompressFailed(final Throwable cause) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PictureSelectCallback callback : callbacks) {
                        callback.onCompressFailed(cause);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String createImageFile(Activity activity) {
        // The prefix is lg_ plus local time as yyyyMMdd_HHmmss and an underscore; createTempFile
        // appends a unique random part and .png, giving a name of the form
        // lg_<date>_<time>_<digits>.png.
        String imageFileName = "lg_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) +
                "_";
        File storageDir = PictureHelper.getImageDir(activity);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        try {
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".png",         /* suffix */
                    storageDir      /* directory */
            );
            return image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // takePhoto treats this empty string as a failed creation.
        return "";
    }

    /**
     * Created only as the onError cause for a cancelled pick or capture; it is never thrown.
     */
    static class PictureSelectException extends Exception {
        public PictureSelectException(String message) {
            super(message);
        }
    }
}
