// Small working replacement of the HTTP library's request builder, over OkHttp: url, url params
// (with the common params) and headers (with the common headers and the user agent), per-request
// timeouts, a tag for cancel. Blocking calls run on the caller's thread; async ones call back on
// the main thread: start, then success or error, then end. Non-2xx statuses are errors.
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class NetBuilder<B extends NetBuilder<B>> {
    protected static final int RESPONSE = 0;
    protected static final int STRING = 1;
    protected static final int JSON = 2;
    protected static final int JSON_ARRAY = 3;

    protected final NetClient client;
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private int readSecond;
    private int writeSecond;
    private int connSecond;
    private boolean commonHeader = true;
    private boolean commonParam = true;
    private boolean allowResponseNull;

    protected NetBuilder(NetClient client) {
        this.client = client;
    }

    /**
     * Sets the method and body.
     */
    protected abstract void method(Request.Builder request);

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public String url() {
        return url;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object tag() {
        return tag;
    }

    public B header(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public B urlParam(String key, String value) {
        urlParams.put(key, value);
        return self();
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public B timeoutReadSecond(int second) {
        readSecond = second;
        return self();
    }

    public B timeoutWriteSecond(int second) {
        writeSecond = second;
        return self();
    }

    public B timeoutConnSecond(int second) {
        connSecond = second;
        return self();
    }

    public B enableCommonHeader(boolean can) {
        commonHeader = can;
        return self();
    }

    public boolean enableCommonHeader() {
        return commonHeader;
    }

    public B enableCommonParam(boolean can) {
        commonParam = can;
        return self();
    }

    public boolean enableCommonParam() {
        return commonParam;
    }

    /**
     * An empty body then gives null JSON instead of an error.
     */
    public B allowResponseNull(boolean can) {
        allowResponseNull = can;
        return self();
    }

    public void response(NetCallback<B, Response> cb) {
        enqueue(RESPONSE, cb);
    }

    public void string(NetCallback<B, String> cb) {
        enqueue(STRING, cb);
    }

    public void json(NetCallback<B, JSONObject> cb) {
        enqueue(JSON, cb);
    }

    public void jsonArray(NetCallback<B, JSONArray> cb) {
        enqueue(JSON_ARRAY, cb);
    }

    public NetResponse<Response, B> response() {
        return execute(RESPONSE);
    }

    public NetResponse<String, B> string() {
        return execute(STRING);
    }

    public NetResponse<JSONObject, B> json() {
        return execute(JSON);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return execute(JSON_ARRAY);
    }

    private Call newCall() {
        HttpUrl.Builder httpUrl = HttpUtils.requireNonNull(HttpUrl.parse(String.valueOf(url)), "bad url: " + url).newBuilder();
        Map<String, String> params = commonParam ? new HashMap<>(client.commonParams()) : new HashMap<String, String>();
        params.putAll(urlParams);
        for (Map.Entry<String, String> e : params.entrySet()) {
            httpUrl.setQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build()).tag(tag);
        if (client.context != null) {
            request.header("User-Agent", HttpUtils.getUserAgent(client.context));
        }
        Map<String, String> allHeaders = commonHeader ? new HashMap<>(client.commonHeaders()) : new HashMap<String, String>();
        allHeaders.putAll(headers);
        for (Map.Entry<String, String> e : allHeaders.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        method(request);
        OkHttpClient ok = client.okHttpClient;
        if (readSecond > 0 || writeSecond > 0 || connSecond > 0) {
            OkHttpClient.Builder timed = ok.newBuilder();
            if (readSecond > 0) timed.readTimeout(readSecond, TimeUnit.SECONDS);
            if (writeSecond > 0) timed.writeTimeout(writeSecond, TimeUnit.SECONDS);
            if (connSecond > 0) timed.connectTimeout(connSecond, TimeUnit.SECONDS);
            ok = timed.build();
        }
        return ok.newCall(request.build());
    }

    private <T> NetResponse<T, B> execute(int kind) {
        NetResponse<T, B> result = new NetResponse<>();
        try {
            read(newCall().execute(), kind, result, null);
        } catch (Throwable e) {
            fail(result, e);
        }
        return result;
    }

    protected void enqueue(final int kind, final NetCallback cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onNetStart(NetBuilder.this);
            }
        });
        Call call;
        try {
            call = newCall();
        } catch (Throwable e) {
            deliver(cb, fail(new NetResponse(), e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(cb, fail(new NetResponse(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                NetResponse result = new NetResponse();
                try {
                    read(response, kind, result, cb);
                } catch (Throwable e) {
                    fail(result, e);
                }
                deliver(cb, result);
            }
        });
    }

    private void read(Response response, int kind, NetResponse result, NetCallback cb) throws Exception {
        try (Response r = response) {
            result.httpCode = r.code();
            result.httpMessage = r.message();
            result.headers = new HashMap<String, String>();
            for (String name : r.headers().names()) {
                result.headers.put(name, r.header(name));
            }
            if (!r.isSuccessful()) {
                result.httpBody = r.body().string();
                throw new IOException("HTTP " + r.code() + " " + r.message());
            }
            result.data = body(r, kind, result, cb);
            result.code = r.code();
            result.message = r.message();
        }
    }

    /**
     * Reads the body as the kind asked for; the raw Response comes back with its body read.
     */
    protected Object body(Response r, int kind, NetResponse result, NetCallback cb) throws Exception {
        result.httpBody = r.body().string();
        if (kind == RESPONSE) {
            return r;
        }
        if (kind == STRING || (result.httpBody.isEmpty() && allowResponseNull)) {
            return kind == STRING ? result.httpBody : null;
        }
        return kind == JSON ? new JSONObject(result.httpBody) : new JSONArray(result.httpBody);
    }

    private static NetResponse fail(NetResponse result, Throwable e) {
        result.error = e;
        result.code = result.httpCode > 0 ? result.httpCode : -1;
        result.message = String.valueOf(e.getMessage());
        return result;
    }

    private void deliver(final NetCallback cb, final NetResponse result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (result.error == null) {
                    cb.onNetSuccess(NetBuilder.this, result);
                } else {
                    cb.onNetError(NetBuilder.this, result);
                }
                cb.onNetEnd(NetBuilder.this);
            }
        });
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
