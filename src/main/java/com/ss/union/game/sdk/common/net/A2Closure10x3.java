package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

/**
 * Trace callback for JSONObject results passed through as-is; the body's message field is not
 * checked, unlike A2Closure10x5.
 */
class A2Closure10x3 extends NetCallback {
    final TraceRequestImpl traceRequest;
    final ICoreNetCallback delegate;

    A2Closure10x3(TraceRequestImpl traceRequest, ICoreNetCallback iCoreNetCallback) {
        this.traceRequest = traceRequest;
        this.delegate = iCoreNetCallback;
    }

    /**
     * Every override casts to OkTraceBuilder, so attaching this to another request kind throws.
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
     * Super is called before the delegate; a null delegate skips only the forward.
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
     * The delegate sees the library's error fields unchanged; no server error code is pulled from
     * the body.
     */
    public void onError(OkTraceBuilder okTraceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetError(okTraceBuilder, netResponse);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetError(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    /**
     * Transport success is reported as success even if the JSON carries an error message.
     */
    public void onSuccess(OkTraceBuilder okTraceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetSuccess(okTraceBuilder, netResponse);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetSuccess(this.traceRequest.self, this.traceRequest.client.toCoreNetResponse(this.traceRequest.self, netResponse));
        }
    }

    /**
     * Progress is forwarded as given, with no rescaling.
     */
    public void onProgress(OkTraceBuilder okTraceBuilder, float f, float f2, float f3) {
        super.onNetProgress(okTraceBuilder, f, f2, f3);
        ICoreNetCallback iCoreNetCallback = this.delegate;
        if (iCoreNetCallback != null) {
            iCoreNetCallback.onNetProgress(this.traceRequest.self, f, f2, f3);
        }
    }
}
