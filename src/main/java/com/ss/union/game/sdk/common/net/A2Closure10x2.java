package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Trace callback for String results; also forwards progress, unlike the Response variant.
 */
class A2Closure10x2 extends NetCallback {
    final TraceRequestImpl traceRequest;
    final ICoreNetCallback delegate;

    A2Closure10x2(TraceRequestImpl traceRequest, ICoreNetCallback iCoreNetCallback) {
        this.traceRequest = traceRequest;
        this.delegate = iCoreNetCallback;
    }

    /**
     * Each generic override casts to OkTraceBuilder, so this must only be registered on trace
     * requests.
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
     * Super runs first in every hook, so base-class bookkeeping happens even when delegate is
     * null.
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
     * Errors and successes both convert through toCoreNetResponse, so the delegate sees the same
     * shape either way.
     */
    public void onError(OkTraceBuilder okTraceBuilder, NetResponse<String, OkTraceBuilder> netResponse) {
        super.onNetError(okTraceBuilder, netResponse);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetError(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<String, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetSuccess(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    /**
     * The three progress values pass through unchanged; no scaling or clamping happens here.
     */
    public void onProgress(OkTraceBuilder okTraceBuilder, float f, float f2, float f3) {
        super.onNetProgress(okTraceBuilder, f, f2, f3);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetProgress(this.traceRequest.self, f, f2, f3);
        }
    }
}
