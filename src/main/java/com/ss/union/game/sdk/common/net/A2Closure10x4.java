package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

/**
 * Trace callback for JSONArray results; same forwarding as the JSONObject variant, only the data
 * type differs.
 */
class A2Closure10x4 extends NetCallback {
    final TraceRequestImpl traceRequest;
    final ICoreNetCallback delegate;

    A2Closure10x4(TraceRequestImpl traceRequest, ICoreNetCallback iCoreNetCallback) {
        this.traceRequest = traceRequest;
        this.delegate = iCoreNetCallback;
    }

    /**
     * The casts rely on this being attached only to OkTraceBuilder requests.
     */
    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        onEnd((OkTraceBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        onError((OkTraceBuilder) netBuilder, netResponse);
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float f, float f2, float f3) {
        onProgress((OkTraceBuilder) netBuilder, f, f2, f3);
    }

    @Override
    public void onNetStart(NetBuilder netBuilder) {
        onStart((OkTraceBuilder) netBuilder);
    }

    @Override
    public void onNetSuccess(NetBuilder netBuilder, NetResponse netResponse) {
        onSuccess((OkTraceBuilder) netBuilder, netResponse);
    }

    /**
     * Super first, then the delegate if set; a null delegate drops only the forward.
     */
    public void onStart(OkTraceBuilder okTraceBuilder) {
        super.onNetStart(okTraceBuilder);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetStart(this.traceRequest.self);
        }
    }

    public void onEnd(OkTraceBuilder okTraceBuilder) {
        super.onNetEnd(okTraceBuilder);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetEnd(this.traceRequest.self);
        }
    }

    /**
     * Errors pass the library fields through with no body parsing.
     */
    public void onError(OkTraceBuilder okTraceBuilder, NetResponse<JSONArray, OkTraceBuilder> netResponse) {
        super.onNetError(okTraceBuilder, netResponse);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetError(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    /**
     * A JSONArray body has no message field to check, so any transport success reaches
     * onNetSuccess.
     */
    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<JSONArray, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetSuccess(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    /**
     * Progress values are forwarded unchanged.
     */
    public void onProgress(OkTraceBuilder okTraceBuilder, float f, float f2, float f3) {
        super.onNetProgress(okTraceBuilder, f, f2, f3);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetProgress(this.traceRequest.self, f, f2, f3);
        }
    }
}
