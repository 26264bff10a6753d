/*
 * Implements the three HTTP operations on a Retrofit client that streams the response body.
 * download, request and requestWithBody each call performRequest with a different mix of body,
 * session id, save path and method. Each returns a two-element array holding the status code as a
 * string and the response bytes. The status starts at -1, so a failure before a response arrives
 * yields "-1", while a later failure keeps the real code but returns null data. A Monitor timer is
 * started before the call and told of success or failure along with one response header's value.
 */
package com.bytedance.mobsec.http;

import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.network.ss.Monitor;
import ms.bd.core.ValueResolver;

public final class RetrofitHttpClient extends BaseHttpClient {

    /**
     * Returns the value of the first non-null header whose name matches a resolved name, ignoring
     * case. Returns null when the list is null, empty or has no match.
     */
    private String findHeaderValue(List<Header> headers) {
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if (header != null && ((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
            return null;
        }
        return null;
    }

    private Object[] performRequest(String url, byte[] body, String sessionId, String savePath, boolean isPost) {
        Monitor.RequestTimer callTimer = new Monitor.RequestTimer();
        SsResponse<TypedInput> response = null;
        OutputStream out = null;
        InputStream in = null;
        Call<TypedInput> call = null;
        int status = -1;
        byte[] data;
        try {
            // Four fixed headers go on every call. The first appends sessionId to a resolved
            // prefix, so a null sessionId, as passed by download, is concatenated as the text
            // "null".
            ArrayList<Header> headers = new ArrayList<>();
            headers.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}) + sessionId));
            headers.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})));
            headers.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})));
            headers.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})));
            // A Retrofit instance is fetched for the URL and a StreamApi proxy is built from it on
            // every call.
            StreamApi streamApi = RetrofitUtils.getSsRetrofit(url).create(StreamApi.class);
            // POST wraps body in a TypedByteArray with a resolved MIME type. GET sends headers
            // only.
            call = isPost ? streamApi.fetchStream(url, headers, new TypedByteArray((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), body, new String[0])) : streamApi.fetchStream(url, headers);
            callTimer.start(url);
            response = call.execute();
            status = response.code();
            // Success is reported as soon as a response arrives, whatever its code. Unlike the
            // URLConnection client, non-200 bodies are still read.
            callTimer.reportSuccess(findHeaderValue(response.headers()), status);
            // With a savePath the body streams into that file, replacing its contents; otherwise
            // it collects in memory.
            out = savePath != null ? new FileOutputStream(savePath) : new ByteArrayOutputStream();
            in = response.body().in();
            byte[] buffer = new byte[1024];
            while (true) {
                // Reads come in chunks of up to 1024 bytes, and a result of 0 or -1 ends the copy.
                int read = in.read(buffer, 0, 1024);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            out.flush();
            // Only in-memory downloads hand their bytes back; file downloads return null
            data = out instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) out).toByteArray() : null;
        } catch (Throwable th) {
            // The failure report uses the response header only if a response was received. Streams
            // are closed and the call cancelled in finally, so cleanup runs even if reporting
            // throws.
            try {
                String message = (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
                callTimer.reportFailure(response != null ? findHeaderValue(response.headers()) : null, status);
            } finally {
                StreamParser.safeClose(in);
                StreamParser.safeClose(out);
                if (call != null) {
                    call.cancel();
                }
            }
            // status holds whatever code arrived before the failure, or -1 if execute itself
            // threw. For example, a failure while copying a 200 body returns {"200", null}.
            return new Object[]{String.valueOf(status), null};
        }
        StreamParser.safeClose(in);
        StreamParser.safeClose(out);
        // call is non-null here because the try block completed, which required a successful
        // execute.
        call.cancel();
        return new Object[]{String.valueOf(status), data};
    }

    @Override
    public Object[] download(String url, String savePath) {
        return performRequest(url, null, null, savePath, false);
    }

    @Override
    public Object[] request(String url, String sessionId) {
        return performRequest(url, null, sessionId, null, false);
    }

    @Override
    public Object[] requestWithBody(String url, byte[] body, String sessionId) {
        return performRequest(url, body, sessionId, null, true);
    }

    public interface StreamApi {
        @GET
        @Streaming
        Call<TypedInput> fetchStream(@Url String url, @HeaderList List<Header> headers);

        @POST
        @Streaming
        Call<TypedInput> fetchStream(@Url String url, @HeaderList List<Header> headers, @Body TypedByteArray body);
    }
}
