// Small working replacement for the push library's HTTP client (called members only), over OkHttp
// 3.12: the body of a successful answer, an IOException otherwise.
package com.bytedance.common.push.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private final OkHttpClient client = new OkHttpClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public String get(String url) throws IOException {
        return execute(client, new Request.Builder().url(url).build());
    }

    /** Posts body as contentType, gzipped when gzip is set; retry lets OkHttp retry a failed connection. */
    public String post(String url, byte[] body, boolean gzip, String contentType, boolean retry) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(body);
            }
            body = out.toByteArray();
            request.header("Content-Encoding", "gzip");
        }
        request.post(RequestBody.create(MediaType.parse(contentType), body));
        return execute(client.newBuilder().retryOnConnectionFailure(retry).build(), request.build());
    }

    private static String execute(OkHttpClient client, Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            return response.body().string();
        }
    }
}
