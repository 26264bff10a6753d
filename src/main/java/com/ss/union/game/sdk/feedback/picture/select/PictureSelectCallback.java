/*
 * Receives the notifications PictureSelector posts to the main thread; every method is an empty
 * no-op, so subclasses override only the events they need.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import androidx.annotation.Nullable;

import java.io.File;

public abstract class PictureSelectCallback {
    public void onImageLoaded() {

    }

    public void onFileSelected(File file) {

    }

    public void onError(String message, @Nullable Throwable cause) {

    }

    public void onLoadFailed(Throwable cause) {

    }

    public void onCompressStart() {

    }

    public void onCompressed(File file) {

    }

    public void onCompressFailed(Throwable cause) {

    }
}
