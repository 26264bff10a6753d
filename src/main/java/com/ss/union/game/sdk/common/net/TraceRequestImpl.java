/*
 * Wraps an OkTraceBuilder behind the SDK's ACoreRequestTrace request type, keeping every setting
 * in the builder rather than in fields of its own. Configuration calls write through to the
 * builder and return this for chaining, and the getters read the same values back from it. Each
 * result form can run asynchronously, with the SDK callback wrapped in a matching trace callback
 * adapter built with this request. It can also run synchronously, with the builder's library
 * response converted through the client.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TraceRequestImpl extends ACoreRequestTrace {

    /**
     * This request typed as ACoreRequestTrace, passed to the client converters by the synchronous
     * methods so returned responses refer back to this wrapper.
     */
    ACoreRequestTrace self = this;
    /**
     * Library builder that stores every setting and issues the call; setters, getters and result
     * methods all act on this one instance.
     */
    final OkTraceBuilder builder;
    /**
     * Within this class, used only to convert the builder's synchronous responses into
     * CoreNetResponse objects.
     */
    final CoreNetClientImpl client;

    TraceRequestImpl(CoreNetClientImpl client, OkTraceBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    // Interface setters forward to the typed versions below.
    @Override
    public ICoreNetRequest allowResponseNull(boolean allow) {
        return setAllowResponseNull(allow);
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean enable) {
        return setEnableCommonHeader(enable);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean enable) {
        return setEnableCommonParam(enable);
    }

    @Override
    public ICoreNetRequest header(String name, String value) {
        return setHeader(name, value);
    }

    @Override
    public ICoreNetRequest tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int second) {
        return setTimeoutConnSecond(second);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int second) {
        return setTimeoutReadSecond(second);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int second) {
        return setTimeoutWriteSecond(second);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String name, String value) {
        return setUrlParam(name, value);
    }

    /**
     * Typed setters return ACoreRequestTrace so chained calls keep the trace type; the interface
     * overrides above return the same object seen as ICoreNetRequest.
     */
    public ACoreRequestTrace setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String url() {
        // Reads back from the builder, so it reports whatever the builder currently holds; no copy
        // is kept here.
        return builder.url();
    }

    public ACoreRequestTrace setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    public ACoreRequestTrace setHeader(String name, String value) {
        builder.header(name, value);
        return this;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestTrace setUrlParam(String name, String value) {
        builder.urlParam(name, value);
        return this;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestTrace setTimeoutReadSecond(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    public ACoreRequestTrace setTimeoutWriteSecond(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    public ACoreRequestTrace setTimeoutConnSecond(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    public ACoreRequestTrace setEnableCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    public ACoreRequestTrace setEnableCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestTrace setAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestTrace> callback) {
        // Returns nothing: the builder runs the request and reports through a
        // TraceResponseCallback that carries this request and the SDK callback.
        builder.response(new TraceResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestTrace> callback) {
        builder.string(new TraceStringCallback(this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        builder.json(new TraceJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestTrace> callback) {
        builder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        // Takes the builder's json path, the same one json() uses, but with TraceApiCallback, so
        // only the adapter separates an API call from a plain JSON call here.
        builder.json(new TraceApiCallback(this, callback));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestTrace> response() {
        // Runs builder.response() synchronously and converts the result with
        // toCoreHttpNetResponse; the other synchronous forms use toCoreNetResponse.
        return client.toCoreHttpNetResponse(self, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestTrace> string() {
        return client.toCoreNetResponse(self, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestTrace> json() {
        return client.toCoreNetResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestTrace> jsonArray() {
        return client.toCoreNetResponse(self, builder.jsonArray());
    }
}
