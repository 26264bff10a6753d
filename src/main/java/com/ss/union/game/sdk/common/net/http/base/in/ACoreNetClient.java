/*
 * Contract of the SDK's HTTP client: init it with a context and app id, then make one typed
 * request per method for a URI, cancel by tag or all at once, and set the headers and URL params
 * meant for every request.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import android.content.Context;

import java.util.Map;

public abstract class ACoreNetClient {
    public abstract void init(Context context, String appId);

    public abstract ACoreRequestGet get(String uri);

    public abstract ACoreRequestPost post(String uri);

    public abstract ACoreRequestHead head(String uri);

    public abstract ACoreRequestTrace trace(String uri);

    public abstract ACoreRequestDownload download(String url);

    public abstract void cancelAll();

    public abstract void cancel(String requestTag);

    public abstract void commonHeader(String key, String value);

    public abstract Map<String, String> commonHeaders();

    public abstract void commonParam(String key, String value);

    public abstract Map<String, String> commonUrlParams();
}
