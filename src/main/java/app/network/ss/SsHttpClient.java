/*
 * Sends GET, POST and download requests through the network library's Retrofit client. Each
 * returns a two-element array: the status code as a string, then the body. All three public
 * methods share sendRequest, which adds fixed headers and streams the response into memory or a
 * file. It also reports the timing and the x-tt-logid header to the monitor. On any exception the
 * status becomes "-1" and the body stays null.
 */
package app.network.ss;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class SsHttpClient extends HttpClient {
    /**
     * Returns the value of the first x-tt-logid header, matched case-insensitively. Returns null
     * when the list is null, empty or has no such header.
     */
    private static String getLogId(List<Header> headers) {
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if (header != null && "x-tt-logid".equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    private static Object[] sendRequest(String url, byte[] businessData, String sessionId, String outputPath, boolean isPost) {
        SsResponse<TypedInput> response = null;
        InputStream in = null;
        OutputStream out = null;
        Monitor.RequestTimer timer = new Monitor.RequestTimer();
        int statusCode = -1;
        Object body = null;
        try {
            List<Header> headers = new ArrayList<Header>();
            // The session id is sent as a sessionid cookie. For downloads it is null, so the
            // cookie text becomes sessionid=null.
            headers.add(new Header("Cookie", "sessionid=" + sessionId));
            headers.add(new Header("Accept", "*/*"));
            headers.add(new Header("User-Agent", "Example-MobileSDK"));
            headers.add(new Header("Content-Type", "application/octet-stream"));
            // A fresh SsApi implementation is created for each request from the client for this
            // URL.
            SsApi api = RetrofitUtils.getSsRetrofit(url).create(SsApi.class);
            Call<TypedInput> call;
            if (isPost) {
                call = api.postStream(headers, new TypedByteArray("application/octet-stream", businessData, new String[0]));
            } else {
                call = api.getStream(headers);
            }
            timer.start(url);
            response = call.execute();
            // Success is reported as soon as a response arrives, whatever its status code, before
            // the body is read. A later read failure then reports failure as well.
            statusCode = response.code();
            timer.reportSuccess(getLogId(response.headers()), statusCode);
            // With an output path the body goes to that file and the returned body is null;
            // otherwise it is collected into a byte array.
            if (outputPath != null) {
                out = new FileOutputStream(outputPath);
            } else {
                out = new ByteArrayOutputStream();
            }
            in = response.body().in();
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks and stops at the first read that returns 0 or -1.
            while ((length = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            if (out instanceof ByteArrayOutputStream) {
                body = ((ByteArrayOutputStream) out).toByteArray();
            }
            return new Object[]{String.valueOf(statusCode), body};
        } catch (Throwable e) {
            e.printStackTrace();
            timer.reportFailure(response != null ? getLogId(response.headers()) : null, statusCode);
            // A status code that was already received is replaced by -1 in the returned array,
            // although the failure report still carries the real code.
            statusCode = -1;
        } finally {
            // Both streams are closed whether the request succeeded or failed, including after the
            // return inside the try block.
            closeQuietly(in);
            closeQuietly(out);
        }
        return new Object[]{String.valueOf(statusCode), body};
    }

    @Override
    public final Object[] get(String urlStr, String sessionId) {
        return sendRequest(urlStr, null, sessionId, null, false);
    }

    @Override
    public final Object[] post(String urlStr, byte[] businessData, String sessionId) {
        return sendRequest(urlStr, businessData, sessionId, null, true);
    }

    @Override
    public final Object[] download(String urlStr, String path) {
        // A download is a GET with no session id. The file is written at path, and the body in the
        // result is null.
        return sendRequest(urlStr, null, null, path, false);
    }

    /**
     * Streaming leaves the response body as a stream, so sendRequest can copy it in chunks instead
     * of the client buffering it whole.
     */
    public interface SsApi {
        @GET
        @Streaming
        Call<TypedInput> getStream(@HeaderList List<Header> headers);

        @POST
        @Streaming
        Call<TypedInput> postStream(@HeaderList List<Header> headers, @Body TypedByteArray body);
    }
}
