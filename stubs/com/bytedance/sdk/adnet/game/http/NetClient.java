// Small working replacement of the HTTP library's client, over OkHttp: init(context)...build()
// sets up one OkHttpClient (cookies, the Dns and host-scheduling Interceptor given, logging) and
// the common header and param sources; the builders send through it, and cancel goes by tag.
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.util.ContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetClient {
    private static volatile NetClient instance;

    public final Context context;
    public final OkHttpClient okHttpClient;
    private final ICommonParam commonHeader;
    private final ICommonParam commonParam;

    private NetClient(Builder builder) {
        context = builder.context;
        okHttpClient = builder.ok.build();
        commonHeader = builder.commonHeader;
        commonParam = builder.commonParam;
    }

    public static Builder init(Context context) {
        ContextHolder.setContext(context);
        return new Builder(context);
    }

    /**
     * Before init, a plain client without common headers or params.
     */
    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient(new Builder(null));
                }
            }
        }
        return instance;
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder(getInstance());
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder(getInstance());
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder(getInstance());
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder(getInstance());
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder(getInstance());
    }

    public static void cancelAll() {
        getInstance().okHttpClient.dispatcher().cancelAll();
    }

    public static void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(getInstance().okHttpClient.dispatcher().queuedCalls());
        calls.addAll(getInstance().okHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Map<String, String> commonHeaders() {
        return commonHeader == null ? new HashMap<String, String>() : commonHeader.commonParam();
    }

    public Map<String, String> commonParams() {
        return commonParam == null ? new HashMap<String, String>() : commonParam.commonParam();
    }

    public static class Builder {
        private final Context context;
        private final OkHttpClient.Builder ok = new OkHttpClient.Builder();
        private ICommonParam commonHeader;
        private ICommonParam commonParam;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Keeps each host's cookies in memory and sends them back.
         */
        public Builder cookieOpen() {
            ok.cookieJar(new CookieJar() {
                private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    cookies.put(url.host(), list);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> list = cookies.get(url.host());
                    return list == null ? Collections.<Cookie>emptyList() : list;
                }
            });
            return this;
        }

        public Builder dns(Dns dns) {
            ok.dns(dns);
            return this;
        }

        public Builder tnc(Interceptor interceptor) {
            ok.addInterceptor(interceptor);
            return this;
        }

        public Builder log(final LogCallback log) {
            if (log != null && log.isOpen()) {
                ok.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws java.io.IOException {
                        Response response = chain.proceed(chain.request());
                        String line = chain.request().method() + " " + chain.request().url() + " -> " + response.code();
                        if (!log.interceptorLog(line)) {
                            Log.d(log.logTag(), line);
                        }
                        return response;
                    }
                });
            }
            return this;
        }

        public Builder commonHeader(ICommonParam param) {
            commonHeader = param;
            return this;
        }

        public Builder commonParam(ICommonParam param) {
            commonParam = param;
            return this;
        }

        public NetClient build() {
            instance = new NetClient(this);
            return instance;
        }
    }
}
