/*
 * Adapts download-library callbacks for a JSON API request to the SDK's own callback interface.
 * Each base entry point casts the builder to OkDownloadBuilder and calls a typed handler. That
 * handler first runs the NetCallback superclass method, then reports with the outer request's self
 * reference instead of the library builder. Start, end and progress go straight to the delegate
 * when it is non-null. Error and success are instead handed, with the delegate, to the outer
 * request's client for result dispatch.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class DownloadApiCallback extends NetCallback {
  DownloadApiCallback(DownloadRequestImpl outer, ICoreNetCallback delegate) {
    this.outer = outer;
    this.delegate = delegate;
  }

  // Base callback entry points forward to the typed handlers below.
  @Override
  public void onNetEnd(NetBuilder builder) {
    // The cast relies on the library handing this callback only OkDownloadBuilder instances; any
    // other builder type throws ClassCastException here.
    dispatchNetEnd((OkDownloadBuilder) builder);
  }

  @Override
  public void onNetError(NetBuilder builder, NetResponse response) {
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

  public void dispatchNetError(OkDownloadBuilder request, NetResponse<JSONObject, OkDownloadBuilder> response) {
    super.onNetError(request, response);
    // Unlike the start, end and progress handlers, there is no null check on the delegate here:
    // dispatchBodyResult receives it as is, together with the error response and the outer
    // request.
    outer.client.dispatchBodyResult(outer.self, response, delegate);
  }

  public void dispatchNetSuccess(OkDownloadBuilder request, NetResponse<JSONObject, OkDownloadBuilder> response) {
    super.onNetSuccess(request, response);
    outer.client.dispatchJsonResult(outer.self, response, delegate);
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
