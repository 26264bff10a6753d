// Small working replacement of the HTTP library's download builder (see NetBuilder): a GET whose
// body file(cb) writes to the file given to saveTo, reporting progress on the main thread.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {
    private static final int FILE = 4;
    private File file;

    public OkDownloadBuilder(NetClient client) {
        super(client);
    }

    public OkDownloadBuilder saveTo(File file) {
        this.file = file;
        return this;
    }

    public void file(NetCallback<OkDownloadBuilder, File> cb) {
        enqueue(FILE, cb);
    }

    @Override
    protected void method(Request.Builder request) {
        request.get();
    }

    @Override
    protected Object body(Response r, int kind, NetResponse result, final NetCallback cb) throws Exception {
        if (kind != FILE) {
            return super.body(r, kind, result, cb);
        }
        final long total = r.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final long read = done;
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onNetProgress(OkDownloadBuilder.this, total > 0 ? read * 100f / total : 0, read, total);
                    }
                });
            }
        }
        return file;
    }
}
