/*
 * Each request class supplies only its builder, client and typed self. Every setter writes
 * straight into the NetBuilder, so builder() must return the same object for the request's whole
 * life, as the shown classes do with final fields. Async results are adapted by a RequestCallback
 * in HTTP, DATA or API mode. Blocking results go through the client's converters. Both paths name
 * self() as the request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A request kept in a NetBuilder: every setting goes to the builder, and results come back through
 * the client, carrying self() as the request.
 */
interface BuilderRequest<R extends ICoreNetRequest> extends ICoreNetRequest<Object, R> {
    NetBuilder<?> builder();

    CoreNetClientImpl client();

    R self();

    /**
     * Returns self() rather than this, so chained calls keep the concrete request type R.
     */
    default R setUrl(String url) {
        builder().url(url);
        return self();
    }

    /**
     * The untyped url(String) routes through setUrl, so both forms set the same builder url.
     */
    @Override
    default ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    default String url() {
        return builder().url();
    }

    /**
     * These setters return this, typed only as ICoreNetRequest, so chaining after them loses the
     * concrete type that setUrl keeps.
     */
    @Override
    default ICoreNetRequest tag(Object tag) {
        builder().tag(tag);
        return this;
    }

    @Override
    default Object tag() {
        return builder().tag();
    }

    @Override
    default ICoreNetRequest header(String key, String value) {
        builder().header(key, value);
        return this;
    }

    @Override
    default Map<String, String> headers() {
        return builder().headers();
    }

    @Override
    default ICoreNetRequest urlParam(String key, String value) {
        builder().urlParam(key, value);
        return this;
    }

    @Override
    default Map<String, String> urlParam() {
        return builder().urlParam();
    }

    /**
     * Timeouts are per request and in seconds, one each for read, write and connect.
     */
    @Override
    default ICoreNetRequest timeoutReadSecond(int second) {
        builder().timeoutReadSecond(second);
        return this;
    }

    @Override
    default ICoreNetRequest timeoutWriteSecond(int second) {
        builder().timeoutWriteSecond(second);
        return this;
    }

    @Override
    default ICoreNetRequest timeoutConnSecond(int second) {
        builder().timeoutConnSecond(second);
        return this;
    }

    @Override
    default ICoreNetRequest enableCommonHeader(boolean can) {
        builder().enableCommonHeader(can);
        return this;
    }

    @Override
    default boolean isEnableCommonHeader() {
        return builder().enableCommonHeader();
    }

    @Override
    default ICoreNetRequest enableCommonParam(boolean can) {
        builder().enableCommonParam(can);
        return this;
    }

    @Override
    default boolean isEnableCommonParam() {
        return builder().enableCommonParam();
    }

    @Override
    default ICoreNetRequest allowResponseNull(boolean can) {
        builder().allowResponseNull(can);
        return this;
    }

    /**
     * Raw responses use HTTP mode, while string, json and jsonArray below use DATA mode.
     */
    @Override
    default void response(ICoreNetCallback<CoreHttpResponse, R> cb) {
        builder().response(new RequestCallback(client(), self(), cb, RequestCallback.HTTP));
    }

    @Override
    default void string(ICoreNetCallback<String, R> cb) {
        builder().string(new RequestCallback(client(), self(), cb, RequestCallback.DATA));
    }

    @Override
    default void json(ICoreNetCallback<JSONObject, R> cb) {
        builder().json(new RequestCallback(client(), self(), cb, RequestCallback.DATA));
    }

    @Override
    default void jsonArray(ICoreNetCallback<JSONArray, R> cb) {
        builder().jsonArray(new RequestCallback(client(), self(), cb, RequestCallback.DATA));
    }

    /**
     * Fetches JSON from the builder exactly as json(cb) does but gives the callback API mode, so
     * the two differ only in how RequestCallback treats the result.
     */
    @Override
    default void api(ICoreNetCallback<JSONObject, R> cb) {
        builder().json(new RequestCallback(client(), self(), cb, RequestCallback.API));
    }

    /**
     * Blocking variants run the builder's call and pass its result with self() to the client.
     * response() uses the HTTP converter, and the others use toCoreNetResponse.
     */
    @Override
    default CoreNetResponse<CoreHttpResponse, R> response() {
        return client().toCoreHttpNetResponse(self(), builder().response());
    }

    @Override
    default CoreNetResponse<String, R> string() {
        return client().toCoreNetResponse(self(), builder().string());
    }

    @Override
    default CoreNetResponse<JSONObject, R> json() {
        return client().toCoreNetResponse(self(), builder().json());
    }

    @Override
    default CoreNetResponse<JSONArray, R> jsonArray() {
        return client().toCoreNetResponse(self(), builder().jsonArray());
    }
}
