/*
 * Implements ACoreNetClient on top of the NetClient HTTP library. init sets up TncClient and
 * HttpDnsClient with the caller's context and app id, then builds NetClient with cookies, an
 * Ok3HttpDNS resolver, an Ok3TNCInterceptor, logging switched off, and header and URL-parameter
 * suppliers that read copies of the static maps in CommonParams. Each request factory wraps a
 * fresh library builder in a request object that holds this client. The trace callbacks then call
 * back into the package-private helpers at the bottom, which turn library NetResponse objects into
 * CoreNetResponse and choose between onNetSuccess and onNetError.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adtnc.TncClient;
import com.bytedance.sdk.adtnc.sdk.b.TncAppConfig;
import com.bytedance.sdk.b.HttpDnsClient;
import com.bytedance.sdk.b.e.a.HttpDnsConfig;
import okhttp3.MediaType;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.dns.Ok3HttpDNS;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.tnc.Ok3TNCInterceptor;
import com.ss.union.game.sdk.common.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CoreNetClientImpl extends ACoreNetClient {

    /**
     * Holds process-wide header and URL-parameter maps shared by every instance of the outer
     * class; the maps are touched only through static synchronized methods, so writers and the
     * NetClient suppliers registered in init lock the same class monitor.
     */
    private static class CommonParams {
        // header 参数
        private static final Map<String, String> commonHeaders = new HashMap<>();

        /**
         * Returns a copy taken under the lock, so readers outside it never see a put in progress.
         */
        static synchronized Map<String, String> getCommonHeaders() {
            return new HashMap<>(commonHeaders);
        }

        /**
         * A later put replaces an earlier value for the same key; the change appears in the next
         * copy handed out, not in copies already returned.
         */
        static synchronized void putCommonHeader(String key, String value) {
            commonHeaders.put(key, value);
        }

        // url 参数
        private static final String KEY_TIMESTAMP = "timestamp";
        private static final String KEY_AC = "ac";
        /**
         * The keys ac and timestamp are rewritten on every read, so a value stored under either
         * key through putCommonParam is replaced the next time the parameters are read.
         */
        private static final Map<String, String> commonParams = new HashMap<>();

        /**
         * Refreshes ac from NetworkUtils.getNetworkAccessType() and timestamp with the current
         * wall-clock milliseconds as a decimal string before copying, so two calls can return
         * different timestamps.
         */
        static synchronized Map<String, String> getCommonParams() {
            commonParams.put(KEY_AC, NetworkUtils.getNetworkAccessType());
            commonParams.put(KEY_TIMESTAMP, System.currentTimeMillis() + "");
            return new HashMap<>(commonParams);
        }

        static synchronized void putCommonParam(String key, String value) {
            commonParams.put(key, value);
        }
    }


    /**
     * Passes context and appId to three setups in turn: TncClient, HttpDnsClient, then NetClient,
     * whose builder receives DNS and TNC objects created here with the same appId. The header and
     * parameter suppliers read CommonParams each time they are called instead of capturing a
     * snapshot at init.
     */
    @Override
    public void init(final Context context, final String appId) {
        TncClient.getInstance().init(new TncAppConfig() {
                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    public String getAppId() {
                        return appId;
                    }

                    @Override
                    public String[] getConfigHosts() {
                        // Fixed list of three config hosts handed to TncClient.
                        return new String[]{"dm.toutiao.com", "dm-hl.toutiao.com", "dm-lq.toutiao.com"};
                    }

                    @Override
                    public boolean isMainProcess() {
                        // Reports the main process unconditionally; the actual process is not
                        // checked.
                        return true;
                    }

                    @Override
                    public int d() {
                        return 0;
                    }
                }
        );
        HttpDnsClient.getInstance().init(new HttpDnsConfig() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public String[] getServiceHosts() {
                // A single service host handed to HttpDnsClient.
                return new String[]{"dig.bdurl.net"};
            }

            @Override
            public String[] d() {
                return new String[0];
            }

            @Override
            public boolean g() {
                return true;
            }
        });
        // NetClient gets the application context, while the TNC and HttpDNS configs above return
        // the context exactly as passed in.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .dns(new Ok3HttpDNS(appId))
                .tnc(new Ok3TNCInterceptor(appId))
                .log(new LogCallback() {
                    @Override
                    public boolean isOpen() {
                        // Returning false reports logging as off; the tag below is still supplied.
                        return false;
                    }

                    @Override
                    public String logTag() {
                        return "SSRetrofit";
                    }

                    @Override
                    public boolean interceptorLog(String result) {
                        return false;
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        return CommonParams.getCommonHeaders();
                    }
                })
                .commonParam(new ICommonParam() {

                    @Override
                    public Map<String, String> commonParam() {
                        return CommonParams.getCommonParams();
                    }
                })
                .build();
    }

    /**
     * Each factory obtains a new builder from NetClient and wraps it together with this client, so
     * the request's callbacks can reach the conversion helpers below; the uri is set on the
     * wrapper.
     */
    @Override
    public ACoreRequestGet get(String uri) {
        OkGetBuilder builder = NetClient.get();
        return new GetRequestImpl(this, builder).setUrl(uri);
    }

    @Override
    public ACoreRequestPost post(String uri) {
        OkPostBuilder builder = NetClient.post();
        return new PostRequestImpl(this, builder).setUrl(uri);
    }

    @Override
    public ACoreRequestHead head(String uri) {
        OkHeadBuilder builder = NetClient.head();
        // Unlike the other factories, the head wrapper sets its address through url(uri) rather
        // than setUrl(uri).
        return new OkRequestHeadWrapper(this, builder).url(uri);
    }

    @Override
    public ACoreRequestTrace trace(String uri) {
        OkTraceBuilder builder = NetClient.trace();
        return new TraceRequestImpl(this, builder).setUrl(uri);
    }

    @Override
    public ACoreRequestDownload download(String url) {
        OkDownloadBuilder builder = NetClient.download();
        return new DownloadRequestImpl(this, builder).setUrl(url);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void cancel(String requestTag) {
        // Passes the tag straight to NetClient; matching requests to tags is left to the library.
        NetClient.cancel(requestTag);
    }

    @Override
    public void commonHeader(String key, String value) {
        // Stored in CommonParams rather than on NetClient; it reaches requests through the header
        // supplier registered in init.
        CommonParams.putCommonHeader(key, value);
    }

    @Override
    public Map<String, String> commonHeaders() {
        // Reads through NetClient.getInstance() instead of CommonParams, so the result comes from
        // the library side rather than from the map that commonHeader writes to.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void commonParam(String key, String value) {
        // Stored in CommonParams; values under ac or timestamp are overwritten on the next read.
        CommonParams.putCommonParam(key, value);
    }

    @Override
    public Map<String, String> commonUrlParams() {
        return NetClient.getInstance().commonParams();
    }


    /**
     * Copies each field of the library response into a CoreNetResponse and attaches the
     * caller-facing request, so callbacks receive the request object the caller built rather than
     * the library builder.
     */
    final  <R extends ICoreNetRequest,T, R1 extends NetBuilder >  CoreNetResponse<T,R> toCoreNetResponse(R request, NetResponse<T , R1> response) {
        return new CoreNetResponse<>(response.data, response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, response.error, response.headers,request);
    }

    final <R extends ICoreNetRequest, R1 extends NetBuilder> CoreNetResponse<CoreHttpResponse, R> toCoreHttpNetResponse(R request, NetResponse<Response, R1> response) {

        // Same copy as toCoreNetResponse, but the OkHttp Response is wrapped in CoreHttpResponse
        // first.
        return new CoreNetResponse<>(new CoreHttpResponse(response.data), response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, response.error, response.headers,request);
    }

    /**
     * Round-trips the OkHttp media type through its string form; a null type, an empty string or
     * any exception while parsing yields null.
     */
    final CoreNetFileWrapper.MediaType toCoreMediaType(MediaType mediaType) {
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return CoreNetFileWrapper.MediaType.parse(mediaType.toString());
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Does nothing when callback is null. Counts as success only when the body's top-level message
     * equals success exactly; anything else, including a missing message, goes to onNetError with
     * the server error fields filled.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder > void dispatchJsonResult(R request, NetResponse<JSONObject,R1> response, ICoreNetCallback<JSONObject,R> callback) {
         if (callback != null) {
              CoreNetResponse<JSONObject, R> coreNetResponse = toCoreNetResponse(request, response);
              // Takes the server's server_timestamp, in seconds, when present and numeric;
              // otherwise the device clock is used, and integer division turns 5999 ms into 5.
              coreNetResponse.serverTimestampS = response.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
              if ("success".equals(response.data.optString("message"))) {
                  callback.onNetSuccess(request, coreNetResponse);
              } else {
                  // Sets a fallback first (code -1, message the raw body, empty logid). If data is
                  // missing or not an object, resultJo is null, the next call throws, the catch
                  // swallows it and the fallback stays.
                  coreNetResponse.serverError(-1, response.httpBody, "");
                  try {
                      JSONObject resultJo = response.data.optJSONObject("data");
                      // Example: data {error_code: 7} with no error_msg gives code 7, message
                      // coreNetResponse.httpBody and an empty logid.
                      coreNetResponse.serverError(resultJo.optInt("error_code", -1), resultJo.optString("error_msg", coreNetResponse.httpBody), resultJo.optString("logid", ""));
                  } catch (Throwable e) {

                  }
                  callback.onNetError(request, coreNetResponse);
              }
          }

    }


    /**
     * Always ends in onNetError whatever the body holds; the server timestamp comes from the
     * device clock in seconds, never from the body.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder > void dispatchBodyResult(R request,  NetResponse<JSONObject,R1> response, ICoreNetCallback<JSONObject,R> callback) {

        if (callback != null) {
            CoreNetResponse<JSONObject, R> coreNetResponse = toCoreNetResponse(request, response);
            coreNetResponse.serverTimestampS = System.currentTimeMillis() / 1000;
            // A non-empty body is parsed as JSON to pull error_code, error_msg and logid from its
            // data object; if parsing fails or data is absent, the fallback set just before stays.
            if (!TextUtils.isEmpty(response.httpBody)) {
                coreNetResponse.serverError(-1, response.httpBody, "");
                try {
                    JSONObject resultJo = new JSONObject(response.httpBody).optJSONObject("data");
                    coreNetResponse.serverError(resultJo.optInt("error_code", -1), resultJo.optString("error_msg", coreNetResponse.httpBody), resultJo.optString("logid", ""));
                } catch (Throwable e) {
                }
                callback.onNetError(request, coreNetResponse);
            } else {
                // An empty or null body leaves serverError unset, so only the fields copied by
                // toCoreNetResponse are present.
                callback.onNetError(request, coreNetResponse);
            }
        }
    }
}
