/*
 * Turns NetCallback events from a trace request whose body is a JSONObject into ICoreNetCallback
 * calls on the delegate. Every generic onNet override casts the builder to OkTraceBuilder and
 * calls a typed method, which runs the NetCallback base behaviour first and then notifies the
 * delegate with traceRequest.self when the delegate is non-null. Success and error go through
 * toCoreNetResponse only, so the library's success or error classification reaches the delegate
 * unchanged and no server error code, message or timestamp is filled in.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

/**
 * Trace callback for JSONObject results passed through as-is; the body's message field is not
 * checked, unlike TraceApiCallback.
 */
class TraceJsonCallback extends NetCallback {
    /**
     * Supplies both the caller-facing request (self) and the client whose toCoreNetResponse builds
     * the delegate's responses.
     */
    final TraceRequestImpl traceRequest;
    /**
     * Raw type; it may be null, and each typed method checks before calling it.
     */
    final ICoreNetCallback delegate;

    TraceJsonCallback(TraceRequestImpl traceRequest, ICoreNetCallback delegate) {
        this.traceRequest = traceRequest;
        this.delegate = delegate;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        // The casts throw ClassCastException if any builder other than an OkTraceBuilder arrives.
        onEnd((OkTraceBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        onError((OkTraceBuilder) netBuilder, netResponse);
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float progress, float netSpeed, float inputSize) {
        onProgress((OkTraceBuilder) netBuilder, progress, netSpeed, inputSize);
    }

    @Override
    public void onNetStart(NetBuilder netBuilder) {
        onStart((OkTraceBuilder) netBuilder);
    }

    @Override
    public void onNetSuccess(NetBuilder netBuilder, NetResponse netResponse) {
        onSuccess((OkTraceBuilder) netBuilder, netResponse);
    }

    public void onStart(OkTraceBuilder okTraceBuilder) {
        // The base class runs before the delegate in every typed method.
        super.onNetStart(okTraceBuilder);
        if (this.delegate != null) {
            this.delegate.onNetStart(this.traceRequest.self);
        }
    }

    public void onEnd(OkTraceBuilder okTraceBuilder) {
        super.onNetEnd(okTraceBuilder);
        if (this.delegate != null) {
            this.delegate.onNetEnd(this.traceRequest.self);
        }
    }

    public void onError(OkTraceBuilder okTraceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetError(okTraceBuilder, netResponse);
        if (this.delegate != null) {
            // Unlike TraceApiCallback, no error fields are parsed out of the body here; the
            // converted response carries only what the library set.
            this.delegate.onNetError(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        if (this.delegate != null) {
            // Passed through even when the body reports a failure, since the JSON content is not
            // examined.
            this.delegate.onNetSuccess(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    public void onProgress(OkTraceBuilder okTraceBuilder, float progress, float netSpeed, float inputSize) {
        super.onNetProgress(okTraceBuilder, progress, netSpeed, inputSize);
        if (this.delegate != null) {
            // Progress values are forwarded exactly as received, with no scaling.
            this.delegate.onNetProgress(this.traceRequest.self, progress, netSpeed, inputSize);
        }
    }
}
