package app.network.ss;

import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;

import java.io.Closeable;

/**
 * The security core's HTTP requests. Each call returns { status as a String, body }.
 */
public abstract class HttpClient {
    /**
     * Callers read index 0 as the status text and index 1 as the body.
     */
    public abstract Object[] get(String url, String sessionId);

    public abstract Object[] post(String url, byte[] body, String sessionId);

    public abstract Object[] download(String url, String location);

    static void closeQuietly(Closeable closeable) {
        StreamParser.safeClose(closeable);
    }
}
