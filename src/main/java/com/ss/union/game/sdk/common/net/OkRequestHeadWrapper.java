/*
 * Wraps the network library's OkHeadBuilder behind the SDK's ACoreRequestHead type so SDK code
 * builds and runs requests without touching the library. Setters delegate to the builder and
 * return the wrapper for chaining, and getters read back from the builder, so the builder holds
 * all request state. Asynchronous calls wrap the SDK callback in an adapter built with this
 * wrapper, and synchronous calls take the builder's response and convert it through the
 * CoreNetClientImpl.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * okHttp 对 请求对象的包装类
 */
class OkRequestHeadWrapper extends ACoreRequestHead {

    /**
     * Client used to convert library responses into SDK responses; OkHeadCallback reaches it
     * through this field as well.
     */
    final CoreNetClientImpl client;
    final OkHeadBuilder builder;
    /**
     * This same object typed as ACoreRequestHead; callbacks and response converters receive it, so
     * every result refers back to this wrapper rather than to the builder.
     */
    ACoreRequestHead self = this;

    OkRequestHeadWrapper(CoreNetClientImpl client, OkHeadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public ACoreRequestHead url(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public ACoreRequestHead tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public ACoreRequestHead header(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    @Override
    public ACoreRequestHead urlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    @Override
    public ACoreRequestHead timeoutReadSecond(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public ACoreRequestHead timeoutWriteSecond(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public ACoreRequestHead timeoutConnSecond(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public ACoreRequestHead enableCommonHeader(boolean can) {
        builder.enableCommonHeader(can);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    @Override
    public ACoreRequestHead enableCommonParam(boolean can) {
        builder.enableCommonParam(can);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public ACoreRequestHead allowResponseNull(boolean can) {
        builder.allowResponseNull(can);
        return this;
    }

    @Override
    public void response(final ICoreNetCallback<CoreHttpResponse, ACoreRequestHead> cb) {
        // Each asynchronous variant pairs a builder method with an adapter that receives this
        // wrapper and the SDK callback, so results arrive typed for the SDK.
        builder.response(new HeadResponseCallback(this, cb));
    }

    @Override
    public void string(final ICoreNetCallback<String, ACoreRequestHead> cb) {
        builder.string(new HeadStringCallback(this, cb));
    }

    @Override
    public void json(final ICoreNetCallback<JSONObject, ACoreRequestHead> cb) {
        builder.json(new HeadJsonCallback(this, cb));
    }

    @Override
    public void jsonArray(final ICoreNetCallback<JSONArray, ACoreRequestHead> cb) {
        builder.jsonArray(new HeadJsonArrayCallback(this, cb));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestHead> cb) {
        // Runs the builder's json request like json(), but adapts results with OkHeadCallback,
        // which routes success and error through the client's dispatchJsonResult and
        // dispatchBodyResult.
        builder.json(new OkHeadCallback(this, cb));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestHead> response() {
        // Synchronous variants take the builder's returned response and pass it, with self, to the
        // client for conversion; this one uses toCoreHttpNetResponse while the other three share
        // toCoreNetResponse.
        return client.toCoreHttpNetResponse(self, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestHead> string() {
        return client.toCoreNetResponse(self, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestHead> json() {
        return client.toCoreNetResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestHead> jsonArray() {
        return client.toCoreNetResponse(self, builder.jsonArray());
    }

}
