/*
 * Passes the HTTP library's NetCallback events on to the SDK's ICoreNetCallback, reporting each
 * one against the SDK request self instead of the library's NetBuilder. Start, end and progress go
 * straight to the delegate when there is one. For error and success, mode decides the route. In
 * API mode both go to the client's dispatch methods, which receive the delegate even when it is
 * null. Other modes turn the NetResponse into a CoreNetResponse through the client and call the
 * delegate directly.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * Hands the HTTP library's events on to an ICoreNetCallback, reported against the SDK request.
 * HTTP wraps the raw response; API applies the server's result rules.
 */
class RequestCallback extends NetCallback {
    /**
     * Any mode other than HTTP or API takes this route, and convert then uses toCoreNetResponse
     * for it.
     */
    static final int DATA = 0;
    static final int HTTP = 1;
    static final int API = 2;

    final CoreNetClientImpl client;
    final ICoreNetRequest self;
    final ICoreNetCallback delegate;
    /**
     * Fixed at construction and read on every error and success, so one callback object serves a
     * single kind of result.
     */
    final int mode;

    RequestCallback(CoreNetClientImpl client, ICoreNetRequest self, ICoreNetCallback delegate, int mode) {
        this.client = client;
        this.self = self;
        this.delegate = delegate;
        this.mode = mode;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        if (delegate != null) {
            delegate.onNetStart(self);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        if (delegate != null) {
            delegate.onNetEnd(self);
        }
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float netSpeed, float inputSize) {
        if (delegate != null) {
            delegate.onNetProgress(self, progress, netSpeed, inputSize);
        }
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // In API mode the error response is handed to the client whether or not there is a
        // delegate, and onNetError is not called from here.
        if (mode == API) {
            client.dispatchBodyResult(self, response, delegate);
        } else if (delegate != null) {
            delegate.onNetError(self, convert(response));
        }
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        // API success skips convert; the delegate is reached only through dispatchJsonResult.
        if (mode == API) {
            client.dispatchJsonResult(self, response, delegate);
        } else if (delegate != null) {
            delegate.onNetSuccess(self, convert(response));
        }
    }

    private CoreNetResponse convert(NetResponse response) {
        // Only HTTP mode gets the wrapped raw-response form; DATA and every other value get the
        // plain converted response.
        return mode == HTTP ? client.toCoreHttpNetResponse(self, response) : client.toCoreNetResponse(self, response);
    }
}
