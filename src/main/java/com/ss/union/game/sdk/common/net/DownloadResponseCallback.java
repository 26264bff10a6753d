/*
 * Carries download-library events for a request whose result is a raw okhttp3 Response over to the
 * SDK's ICoreNetCallback. Each base NetCallback override casts the builder to OkDownloadBuilder
 * and calls a typed dispatch method. That method invokes the superclass handler first, then
 * informs the delegate if one is set, using the outer request's self reference instead of the
 * builder. Error and success responses go through the client's HTTP response converter before
 * delivery.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadResponseCallback extends NetCallback {
  DownloadResponseCallback(DownloadRequestImpl outer, ICoreNetCallback delegate) {
    this.outer = outer;
    this.delegate = delegate;
  }

  // Base callback entry points forward to the typed handlers below.
  @Override
  public void onNetEnd(NetBuilder builder) {
    dispatchNetEnd((OkDownloadBuilder) builder);
  }

  @Override
  public void onNetError(NetBuilder builder, NetResponse response) {
    // A builder that is not an OkDownloadBuilder fails the cast with ClassCastException, while the
    // response is passed through an unchecked generic conversion.
    dispatchNetError((OkDownloadBuilder) builder, response);
  }

  @Override
  public void onNetProgress(NetBuilder builder, float progress, float read, float total) {
    dispatchNetProgress((OkDownloadBuilder) builder, progress, read, total);
  }

  @Override
  public void onNetStart(NetBuilder builder) {
    dispatchNetStart((OkDownloadBuilder) builder);
  }

  @Override
  public void onNetSuccess(NetBuilder builder, NetResponse response) {
    dispatchNetSuccess((OkDownloadBuilder) builder, response);
  }

  public void dispatchNetStart(OkDownloadBuilder request) {
    super.onNetStart(request);
    if (delegate != null) {
      delegate.onNetStart(outer.self);
    }
  }

  public void dispatchNetEnd(OkDownloadBuilder request) {
    super.onNetEnd(request);
    if (delegate != null) {
      delegate.onNetEnd(outer.self);
    }
  }

  public void dispatchNetError(OkDownloadBuilder request, NetResponse<Response, OkDownloadBuilder> response) {
    super.onNetError(request, response);
    if (delegate != null) {
      // Uses toCoreHttpNetResponse rather than toCoreNetResponse; it is the same converter the
      // trace request's synchronous response() uses to produce CoreHttpResponse results.
      delegate.onNetError(outer.self, outer.client.toCoreHttpNetResponse(outer.self, response));
    }
  }

  public void dispatchNetSuccess(OkDownloadBuilder request, NetResponse<Response, OkDownloadBuilder> response) {
    super.onNetSuccess(request, response);
    if (delegate != null) {
      delegate.onNetSuccess(outer.self, outer.client.toCoreHttpNetResponse(outer.self, response));
    }
  }

  public void dispatchNetProgress(OkDownloadBuilder request, float progress, float read, float total) {
    super.onNetProgress(request, progress, read, total);
    if (delegate != null) {
      delegate.onNetProgress(outer.self, progress, read, total);
    }
  }

  final DownloadRequestImpl outer;

  final ICoreNetCallback delegate;

}
