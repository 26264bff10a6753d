package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A request of the SDK's HTTP client. R is the request type its callbacks and responses carry; T
 * is the data type a callback reports with it.
 */
public interface ICoreNetRequest<T, R> {
    /**
     * Setters return the raw ICoreNetRequest, so a chain loses the concrete request type and R.
     */
    ICoreNetRequest url(String url);

    String url();

    ICoreNetRequest tag(Object tag);

    Object tag();

    ICoreNetRequest header(String key, String value);

    Map<String, String> headers();

    ICoreNetRequest urlParam(String key, String value);

    Map<String, String> urlParam();

    ICoreNetRequest timeoutReadSecond(int second);

    ICoreNetRequest timeoutWriteSecond(int second);

    ICoreNetRequest timeoutConnSecond(int second);

    ICoreNetRequest enableCommonHeader(boolean can);

    boolean isEnableCommonHeader();

    ICoreNetRequest enableCommonParam(boolean can);

    boolean isEnableCommonParam();

    ICoreNetRequest allowResponseNull(boolean can);

    /**
     * The callback forms return nothing; their results arrive only through cb.
     */
    void response(ICoreNetCallback<CoreHttpResponse, R> cb);

    void string(ICoreNetCallback<String, R> cb);

    void json(ICoreNetCallback<JSONObject, R> cb);

    void jsonArray(ICoreNetCallback<JSONArray, R> cb);

    /**
     * Like json(cb), but only a body whose message is "success" reaches onNetSuccess.
     */
    void api(ICoreNetCallback<JSONObject, R> cb);

    /**
     * These forms return the result instead of taking a callback; api has no such form.
     */
    CoreNetResponse<CoreHttpResponse, R> response();

    CoreNetResponse<String, R> string();

    CoreNetResponse<JSONObject, R> json();

    CoreNetResponse<JSONArray, R> jsonArray();
}
