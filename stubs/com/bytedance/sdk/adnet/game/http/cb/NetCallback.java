// Small working replacement of the HTTP library's request callback: called on the main thread;
// every event does nothing unless overridden.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public abstract class NetCallback<B extends NetBuilder, T> {
    public void onNetStart(B builder) {
    }

    public void onNetEnd(B builder) {
    }

    public void onNetProgress(B builder, float progress, float netSpeed, float inputSize) {
    }

    public void onNetError(B builder, NetResponse<T, B> response) {
    }

    public void onNetSuccess(B builder, NetResponse<T, B> response) {
    }
}
