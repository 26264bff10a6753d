/*
 * Adapts the network library's callback for a head-builder request to the SDK's ICoreNetCallback,
 * so callers see their OkRequestHeadWrapper instead of the library's OkHeadBuilder. Each onNet
 * override forwards to a public notify method, which first runs the base NetCallback handling and
 * then notifies the SDK side with wrapper.self. Start, end and progress go straight to the SDK
 * callback, while error and success go through the wrapper's CoreNetClientImpl, which turns the
 * library response into the SDK result.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class OkHeadCallback extends NetCallback<OkHeadBuilder, JSONObject> {

    final OkRequestHeadWrapper wrapper;
    /**
     * May be null; only the start, end and progress paths check it, while the error and success
     * paths hand it unchecked to the client's dispatch methods.
     */
    final ICoreNetCallback callback;

    OkHeadCallback(OkRequestHeadWrapper wrapper, ICoreNetCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(OkHeadBuilder builder) {
        notifyNetEnd(builder);
    }

    @Override
    public void onNetError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        notifyNetError(builder, response);
    }

    @Override
    public void onNetProgress(OkHeadBuilder builder, float progress, float netSpeed, float inputSize) {
        notifyNetProgress(builder, progress, netSpeed, inputSize);
    }

    @Override
    public void onNetStart(OkHeadBuilder builder) {
        notifyNetStart(builder);
    }

    @Override
    public void onNetSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        notifyNetSuccess(builder, response);
    }

    public void notifyNetStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onNetStart(wrapper.self);
        }
    }

    public void notifyNetEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(wrapper.self);
        }
    }

    public void notifyNetError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        // Errors are dispatched with dispatchBodyResult, whereas success uses dispatchJsonResult.
        wrapper.client.dispatchBodyResult(wrapper.self, response, callback);
    }

    public void notifyNetSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        wrapper.client.dispatchJsonResult(wrapper.self, response, callback);
    }

    public void notifyNetProgress(OkHeadBuilder builder, float progress, float netSpeed, float inputSize) {
        super.onNetProgress(builder, progress, netSpeed, inputSize);
        if (callback != null) {
            callback.onNetProgress(wrapper.self, progress, netSpeed, inputSize);
        }
    }
}
