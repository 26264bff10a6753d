/*
 * Turns NetCallback events from a trace request whose body is a JSONArray into ICoreNetCallback
 * calls on the delegate. The generic onNet overrides cast the builder to OkTraceBuilder and
 * forward to typed methods, and each typed method runs the NetCallback base behaviour before
 * notifying the delegate with traceRequest.self. Success and error are passed on unchanged through
 * toCoreNetResponse: an array has no top-level message field to inspect, so no success check is
 * applied.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class TraceJsonArrayCallback extends NetCallback {
    final TraceRequestImpl traceRequest;
    /**
     * May be null; every typed method checks before calling it.
     */
    final ICoreNetCallback delegate;

    TraceJsonArrayCallback(TraceRequestImpl traceRequest, ICoreNetCallback delegate) {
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
        // The base class runs first, so the delegate is notified after it.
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

    public void onError(OkTraceBuilder okTraceBuilder, NetResponse<JSONArray, OkTraceBuilder> netResponse) {
        super.onNetError(okTraceBuilder, netResponse);
        if (this.delegate != null) {
            // Errors keep the library's own classification; no server error fields are filled
            // here, unlike the dispatch helpers used for JSONObject bodies.
            this.delegate.onNetError(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<JSONArray, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        if (this.delegate != null) {
            // The array is placed unchanged in the data field of the converted response.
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
