package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Turns NetCallback events from a trace request that yields an OkHttp Response into
 * ICoreNetCallback calls on the delegate, with the response wrapped through toCoreHttpNetResponse.
 * Start, end, success and error are overridden: each casts the builder to OkTraceBuilder, runs the
 * NetCallback base behaviour first and then calls the delegate with traceRequest.self when it is
 * non-null. onNetProgress is not overridden, so progress goes only to the NetCallback base class
 * and never reaches the delegate.
 */
class TraceResponseCallback extends NetCallback {
    final TraceRequestImpl traceRequest;
    /**
     * Raw type; it may be null, and each typed method checks before calling it.
     */
    final ICoreNetCallback delegate;

    TraceResponseCallback(TraceRequestImpl traceRequest, ICoreNetCallback delegate) {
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
    public void onNetStart(NetBuilder netBuilder) {
        onStart((OkTraceBuilder) netBuilder);
    }

    @Override
    public void onNetSuccess(NetBuilder netBuilder, NetResponse netResponse) {
        onSuccess((OkTraceBuilder) netBuilder, netResponse);
    }

    public void onStart(OkTraceBuilder okTraceBuilder) {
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

    public void onError(OkTraceBuilder okTraceBuilder, NetResponse<Response, OkTraceBuilder> netResponse) {
        super.onNetError(okTraceBuilder, netResponse);
        if (this.delegate != null) {
            // The raw Response is wrapped in CoreHttpResponse without reading the body, and the
            // library's error classification is kept as it stands.
            this.delegate.onNetError(this.traceRequest.self, this.traceRequest.client.toCoreHttpNetResponse(this.traceRequest.self, netResponse));
        }
    }

    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<Response, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        if (this.delegate != null) {
            // No content check is made; any success the library reports is forwarded.
            this.delegate.onNetSuccess(this.traceRequest.self, this.traceRequest.client.toCoreHttpNetResponse(this.traceRequest.self, netResponse));
        }
    }
}
