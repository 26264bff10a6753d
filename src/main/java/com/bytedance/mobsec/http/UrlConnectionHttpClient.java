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
    private volatile SSLSocketFactory sslSocketFactory;

    private Object[] performRequest(String str, byte[] bArr, String str2, String str3, boolean z) {
        Monitor.RequestTimer callTimer = new Monitor.RequestTimer();
        int i = -1;
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream2 = null;
        byte[] bArr2 = null;
        try {
            try {
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                if (httpURLConnection instanceof HttpsURLConnection) {
                    if (this.sslSocketFactory == null) {
                        synchronized (UrlConnectionHttpClient.class) {
                            if (this.sslSocketFactory == null) {
                                SSLContext sSLContext = SSLContext.getInstance((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                                sSLContext.init(null, null, null);
                                this.sslSocketFactory = sSLContext.getSocketFactory();
                            }
                        }
                    }
                    ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(this.sslSocketFactory);
                }
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                if (str2 != null && str2.trim().length() > 0) {
                    httpURLConnection.setRequestProperty((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), String.format((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), str2));
                }
                callTimer.start(str);
                if (z) {
                    httpURLConnection.setRequestMethod((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}));
                    httpURLConnection.setDoOutput(true);
                    outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    outputStream.write(bArr);
                    outputStream.flush();
                }
                i = httpURLConnection.getResponseCode();
                callTimer.reportSuccess(httpURLConnection.getHeaderField((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})), i);
                if (i == 200) {
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    outputStream2 = str3 != null ? new FileOutputStream(str3) : new ByteArrayOutputStream();
                    byte[] bArr3 = new byte[256];
                    while (true) {
                        int read = bufferedInputStream.read(bArr3);
                        if (read <= 0) {
                            break;
                        }
                        outputStream2.write(bArr3, 0, read);
                    }
                    outputStream2.flush();
                    // Only in-memory downloads hand their bytes back; file downloads return null
                    bArr2 = outputStream2 instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) outputStream2).toByteArray() : null;
                    outputStream2.close();
                }
            } catch (Exception e) {
                String message = (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
                callTimer.reportFailure(httpURLConnection != null ? httpURLConnection.getHeaderField((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})) : null, i);
                i = -1;
                bArr2 = null;
            }
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(outputStream);
            closeQuietly(outputStream2);
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
        return new Object[]{String.valueOf(i), bArr2};
    }

    @Override
    public Object[] download(String str, String str2) {
        return performRequest(str, null, null, str2, false);
    }

    @Override
    public Object[] request(String str, String str2) {
        return performRequest(str, null, str2, null, false);
    }

    @Override
    public Object[] requestWithBody(String str, byte[] bArr, String str2) {
        return performRequest(str, bArr, str2, null, true);
    }
}
