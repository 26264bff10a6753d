package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * Events of one request, on the main thread. Each does nothing here, so callers override only what
 * they need.
 */
public abstract class ICoreNetCallback<T, R> {
    public void onNetStart(ICoreNetRequest<T, R> request) {
    }

    public void onNetEnd(ICoreNetRequest<T, R> request) {
    }

    public void onNetProgress(ICoreNetRequest<T, R> request, float progress, float netSpeed, float inputSize) {
    }

    /**
     * Gets the same CoreNetResponse type as onNetSuccess; isServerError tells whether serverError
     * replaced its code and message.
     */
    public void onNetError(ICoreNetRequest<T, R> request, CoreNetResponse<T, R> response) {
    }

    public void onNetSuccess(ICoreNetRequest<T, R> request, CoreNetResponse<T, R> response) {
    }
}
