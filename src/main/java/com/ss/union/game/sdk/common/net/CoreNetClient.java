/*
 * Static entry points that all forward to one CoreNetClientImpl created when the class loads.
 * Every caller therefore shares its init state, common headers and common params. Each factory
 * returns a request of its HTTP method bound to that client, ready for chained settings and a
 * result call.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;

import java.util.Map;

/**
 * The SDK's HTTP client. A request made before init goes out without the common headers and
 * params, the HttpDNS and the host scheduling.
 */
public class CoreNetClient {
    private static final ACoreNetClient client = new CoreNetClientImpl();

    /**
     * Hands the context and app id to the shared client, and later requests made through it see
     * that setup.
     */
    public static void init(Context context, String appId) {
        client.init(context, appId);
    }

    public static ACoreRequestGet get(String url) {
        return client.get(url);
    }

    public static ACoreRequestPost post(String url) {
        return client.post(url);
    }

    public static ACoreRequestHead head(String url) {
        return client.head(url);
    }

    public static ACoreRequestTrace trace(String url) {
        return client.trace(url);
    }

    /**
     * Returns a download request, which adds saveTo and a file result on top of the usual ones.
     */
    public static ACoreRequestDownload download(String url) {
        return client.download(url);
    }

    public static void cancel(String requestTag) {
        client.cancel(requestTag);
    }

    public static void cancelAll() {
        client.cancelAll();
    }

    /**
     * Common headers and params are stored on the shared client, and the getters below read them
     * back as maps.
     */
    public static void commonHeader(String key, String value) {
        client.commonHeader(key, value);
    }

    public static Map<String, String> commonHeaders() {
        return client.commonHeaders();
    }

    public static void commonParam(String key, String value) {
        client.commonParam(key, value);
    }

    public static Map<String, String> commonUrlParams() {
        return client.commonUrlParams();
    }
}
