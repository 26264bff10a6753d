/*
 * Turns NetCallback events from a trace request whose body is a JSONObject into ICoreNetCallback
 * calls on the delegate. Each generic onNet override casts the builder to OkTraceBuilder and
 * forwards it to a typed method, which runs the NetCallback base behaviour first and then notifies
 * the delegate with traceRequest.self. Start, end and progress reach the delegate only when it is
 * non-null. Success and error go to the client's dispatchJsonResult and dispatchBodyResult, which
 * do their own null check.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class TraceApiCallback extends NetCallback {
    /**
     * Supplies both the caller-facing request (self) and the client whose helpers convert
     * responses.
     */
    final TraceRequestImpl traceRequest;
    /**
     * Raw type, so the JSONObject responses handed to it are not checked against its type
     * parameters.
     */
    final ICoreNetCallback delegate;

    TraceApiCallback(TraceRequestImpl traceRequest, ICoreNetCallback delegate) {
        this.traceRequest = traceRequest;
        this.delegate = delegate;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        // Throws ClassCastException if any builder other than an OkTraceBuilder arrives.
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
        // An error is never turned into a success: dispatchBodyResult always ends in onNetError,
        // pulling error fields from the raw body.
        this.traceRequest.client.dispatchBodyResult(this.traceRequest.self, netResponse, this.delegate);
    }

    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        // A transport-level success still reaches the delegate's onNetError when the body's
        // message is not success.
        this.traceRequest.client.dispatchJsonResult(this.traceRequest.self, netResponse, this.delegate);
    }

    public void onProgress(OkTraceBuilder okTraceBuilder, float progress, float netSpeed, float inputSize) {
        super.onNetProgress(okTraceBuilder, progress, netSpeed, inputSize);
        if (this.delegate != null) {
            this.delegate.onNetProgress(this.traceRequest.self, progress, netSpeed, inputSize);
        }
    }
}
