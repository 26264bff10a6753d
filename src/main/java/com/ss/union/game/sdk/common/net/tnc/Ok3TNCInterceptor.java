/*
 * OkHttp interceptor that lets the TNC client rewrite each request URL and then reports the
 * outcome back to it under the app id. intercept first swaps in the resolved URL, proceeds down
 * the chain, and sends the response code and headers to TncClient.onResponse for 2xx results, or
 * calls TncClient.onError otherwise. Reports use the rewritten request, so TNC sees the URL that
 * was actually sent.
 */
package com.ss.union.game.sdk.common.net.tnc;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.bytedance.sdk.adtnc.TncClient;
import com.bytedance.sdk.adtnc.sdk.a.HttpTncRequest;
import com.bytedance.sdk.adtnc.sdk.a.HttpTncResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * okHttp3  集成 TNC 拦截器
 */
public class Ok3TNCInterceptor implements Interceptor {

    private String appId;

    public Ok3TNCInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request localRequest = replaceUrl(chain);
        try {
            Response realResponse = chain.proceed(localRequest);
            // A non-2xx response, for example 503, is reported as an error with an empty
            // IOException but is still returned to the caller unchanged.
            if (realResponse.isSuccessful()) {
                reportResponse(localRequest, realResponse);
            } else {
                reportFailure(localRequest, new IOException());
            }
            return realResponse;
        } catch (Throwable e) {
            reportFailure(localRequest, e);
            throw e;
        }
    }

    private Request replaceUrl(Chain chain) {
        Request localRequest = chain.request();
        HttpUrl localHttpUrl = localRequest.url();
        // 被请求时，可以替换成一个新的URL来请求。
        String oldUrl = localHttpUrl.url().toString();
        String newUrl = TncClient.getInstance().resolveUrl(appId, oldUrl);
        // The request is rebuilt only when TNC returns a different URL; otherwise the original
        // request object passes through.
        if (!oldUrl.equals(newUrl)) {
            LogUtils.log(" oldUrl = %s \n Replace \n new Url = %s", oldUrl, newUrl);
            HttpUrl newHttpUrl = localHttpUrl.newBuilder(newUrl).build();
            localRequest = localRequest.newBuilder().url(newHttpUrl).build();
        }
        return localRequest;
    }

    private void reportResponse(Request localRequest, Response realResponse) {
        HttpTncRequest request = new HttpTncRequest(localRequest.url().toString());
        HttpTncResponse response = new HttpTncResponse(realResponse.code(), toHeaderMap(realResponse.headers()));
        TncClient.getInstance().onResponse(appId, request, response);
    }

    private void reportFailure(Request localRequest, Throwable throwable) {
        HttpTncRequest request = new HttpTncRequest(localRequest.url().toString());
        TncClient.getInstance().onError(appId, request, throwable);
    }

    // 将 okhttp 的 Headers 转成 Map
    private Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> headersMap = new HashMap<>();
        if (headers == null || headers.size() <= 0) {
            return headersMap;
        }
        // Headers sharing a name overwrite each other, so for two Set-Cookie lines only the second
        // value is kept.
        for (int index = 0; index < headers.size(); index++) {
            headersMap.put(headers.name(index), headers.value(index));
        }
        return headersMap;
    }
}
