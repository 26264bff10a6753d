/*
 * Download request whose settings go to an OkDownloadBuilder through the BuilderRequest defaults.
 * It adds saveTo for the target file and file(cb) for the finished file. Each of its async result
 * methods, including the inherited kinds, is replaced here with a Download*Callback adapter built
 * from this request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Its async results go through the Download*Callback adapters, which report against self.
 */
class DownloadRequestImpl extends ACoreRequestDownload implements BuilderRequest<ACoreRequestDownload> {
    final CoreNetClientImpl client;
    final OkDownloadBuilder builder;
    /**
     * self is simply this, held with the download type, and self() returns it.
     */
    final ACoreRequestDownload self = this;

    DownloadRequestImpl(CoreNetClientImpl client, OkDownloadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public NetBuilder<?> builder() {
        return builder;
    }

    @Override
    public CoreNetClientImpl client() {
        return client;
    }

    @Override
    public ACoreRequestDownload self() {
        return self;
    }

    /**
     * Chains like the other setters. The file is kept on the builder rather than in this class.
     */
    @Override
    public ACoreRequestDownload saveTo(File file) {
        builder.saveTo(file);
        return this;
    }

    /**
     * Only downloads offer this result, and the callback receives a File.
     */
    @Override
    public void file(ICoreNetCallback<File, ACoreRequestDownload> cb) {
        builder.file(new DownloadFileCallback(this, cb));
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> cb) {
        builder.response(new DownloadResponseCallback(this, cb));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestDownload> cb) {
        builder.string(new DownloadStringCallback(this, cb));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestDownload> cb) {
        builder.json(new DownloadJsonCallback(this, cb));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> cb) {
        builder.jsonArray(new DownloadJsonArrayCallback(this, cb));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestDownload> cb) {
        // Reads JSON from the builder like json(cb) but through the API adapter.
        builder.json(new DownloadApiCallback(this, cb));
    }
}
