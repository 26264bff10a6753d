/*
 * Provides the shared image utilities for the feedback picture flow: two app-specific external
 * folders (one for picked or captured images, one for compressed output), Luban compression into
 * the second folder, and Glide loading with a lazily resolved placeholder. Compression and loading
 * only configure and start the libraries, whose results arrive asynchronously. clearCache wipes
 * both folders on a new thread. The folders are recreated with mkdirs the next time compression or
 * image-file creation needs them.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.glide.RequestBuilder;
import com.ss.union.game.sdk.core.luban.CompressionPredicate;
import com.ss.union.game.sdk.core.luban.Luban;
import com.ss.union.game.sdk.core.luban.OnCompressListener;

import java.io.File;

public class PictureHelper {
    /**
     * Drawable id of the feedback placeholder, looked up by resource name on the first load and
     * reused after that; volatile so a value written on one thread is visible on others.
     */
    private static volatile Integer placeholderResId;

    public static File getImageDir(Context context) {
        // Android returns null from getExternalFilesDir when shared storage is unavailable.
        return context.getExternalFilesDir("lgImage");
    }

    public static File getCompressDir(Context context) {
        return context.getExternalFilesDir("lgCompress");
    }

    /**
     * 清理图片缓存
     */
    public static void clearCache() {
        // Runs off the calling thread; any exception is swallowed, so a failed delete can leave
        // some files behind without notifying anyone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteRecursively(getImageDir(GlobalApplicationUtils.getContext()));
                    deleteRecursively(getCompressDir(GlobalApplicationUtils.getContext()));
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 压缩图片文件
     */
    public static void compressImage(Activity activity, File file, final OnCompressListener listener) {
        // 1024 is passed as Luban's ignore-by size in KB, so with this overload files below
        // roughly 1 MB are not recompressed.
        compressImage(activity, file, 1024, listener);
    }

    public static void compressImage(Activity activity, File file, int minKb, final OnCompressListener listener) {
        File compressDir = getCompressDir(activity);
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }
        Luban.with(activity).load(file).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // GIFs and empty paths fail the predicate and are not compressed; the check is
                // case-sensitive, so a name ending in .GIF still passes.
                return !TextUtils.isEmpty(path) && !path.endsWith(".gif");
            }
        }).setTargetDir(compressDir.getAbsolutePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(File saveFile) {
                if (listener != null) {
                    listener.onSuccess(saveFile);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }).ignoreBy(minKb).launch();
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String path) {
        // The placeholder doubles as the error image, so a failed load shows the same drawable.
        if (placeholderResId == null) {
            placeholderResId = ResourceUtils.getDrawableIdByName("lg_feedback_placeholder");
        }

        Glide.with(imageView.getContext())
                .load(path)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Unlike loadImage, this returns the configured builder without calling into, so callers can
     * add options and a listener before starting the load.
     */
    public static RequestBuilder<Drawable> loadImageRequest(ImageView imageView, String path) {
        if (placeholderResId == null) {
            placeholderResId = ResourceUtils.getDrawableIdByName("lg_feedback_placeholder");
        }
        return Glide.with(imageView)
                .load(path)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .dontAnimate();
    }

    public static RequestBuilder<Drawable> loadImage(ImageView imageView, Uri uri) {
        if (placeholderResId == null) {
            placeholderResId = ResourceUtils.getDrawableIdByName("lg_feedback_placeholder");
        }
        return Glide.with(imageView)
                .load(uri)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .dontAnimate();
    }

    private static void deleteRecursively(File fileOrDirectory) {
        // Children are removed first because File.delete fails on a non-empty directory; listFiles
        // returns null on an I/O error, and then only the final delete is attempted. The root
        // folder itself is deleted too.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }

        fileOrDirectory.delete();
    }
}
