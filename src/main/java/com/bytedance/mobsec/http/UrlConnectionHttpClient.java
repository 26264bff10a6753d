/*
 * Implements the three HTTP operations with HttpURLConnection. performRequest opens the
 * connection, sets timeouts and four fixed headers, and adds a session header only for a non-blank
 * session id. It then writes any POST body and copies the response body only when the status is
 * 200. The result is {status as string, bytes or null}; any exception reports a failure and forces
 * the status to -1, and the finally block closes every stream and disconnects. One
 * SSLSocketFactory is built lazily and reused for every HTTPS connection made by this instance.
 */
package com.bytedance.mobsec.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.network.ss.Monitor;
import ms.bd.core.ValueResolver;

public final class UrlConnectionHttpClient extends BaseHttpClient {
    /**
     * Set once through double-checked locking. volatile ensures other threads see the fully built
     * factory.
     */
    private volatile SSLSocketFactory sslSocketFactory;

    private Object[] performRequest(String url, byte[] body, String sessionId, String savePath, boolean isPost) {
        Monitor.RequestTimer callTimer = new Monitor.RequestTimer();
        int status = -1;
        HttpURLConnection httpURLConnection = null;
        OutputStream requestStream = null;
        BufferedInputStream input = null;
        OutputStream out = null;
        byte[] data = null;
        try {
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                if (httpURLConnection instanceof HttpsURLConnection) {
                    if (this.sslSocketFactory == null) {
                        // Locking on the class object serialises setup across instances. The
                        // second null check stops a thread that waited on the lock from building a
                        // second factory.
                        synchronized (UrlConnectionHttpClient.class) {
                            if (this.sslSocketFactory == null) {
                                SSLContext sslContext = SSLContext.getInstance((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                                // Null key managers, trust managers and random source make
                                // SSLContext use the platform defaults.
                                sslContext.init(null, null, null);
                                this.sslSocketFactory = sslContext.getSocketFactory();
                            }
                        }
                    }
                    ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(this.sslSocketFactory);
                }
                // Connecting may take up to 10 s and each read up to 5 s. A timeout throws into
                // the catch below and yields status -1.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                // Null or blank session ids add no header; otherwise the id is formatted into a
                // resolved template.
                if (sessionId != null && sessionId.trim().length() > 0) {
                    httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), String.format((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), sessionId));
                }
                // Timing starts before any POST body is written, so upload time is included in the
                // measurement.
                callTimer.start(url);
                if (isPost) {
                    httpURLConnection.setRequestMethod((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                    httpURLConnection.setDoOutput(true);
                    // getOutputStream opens the connection. A null body makes write throw, and the
                    // call then ends as a failure with -1.
                    requestStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    requestStream.write(body);
                    requestStream.flush();
                }
                // getResponseCode sends the request if it has not been sent yet and blocks for the
                // status line.
                status = httpURLConnection.getResponseCode();
                callTimer.reportSuccess(httpURLConnection.getHeaderField((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})), status);
                // Only 200 reads the body. For example, a 404 returns {"404", null} without
                // touching the stream.
                if (status == 200) {
                    input = new BufferedInputStream(httpURLConnection.getInputStream());
                    // With a savePath the bytes go to that file, replacing its contents; otherwise
                    // they are kept in memory.
                    out = savePath != null ? new FileOutputStream(savePath) : new ByteArrayOutputStream();
                    byte[] buffer = new byte[256];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    // Only in-memory downloads hand their bytes back; file downloads return null
                    data = out instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) out).toByteArray() : null;
                    out.close();
                }
            } catch (Exception e) {
                String message = (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
                callTimer.reportFailure(httpURLConnection != null ? httpURLConnection.getHeaderField((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})) : null, status);
                // Any failure, even after a status was read, resets the status to -1 and drops
                // partial data, so callers see {"-1", null}.
                status = -1;
                data = null;
            }
        } finally {
            // Each helper ignores null and swallows IOException from close, and exceptions from
            // disconnect are caught as well.
            closeQuietly(input);
            closeQuietly(requestStream);
            closeQuietly(out);
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
        // For example, a GET answered with 200 and no savePath returns {"200", body bytes}. With a
        // savePath it returns {"200", null} after writing the file.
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
}
