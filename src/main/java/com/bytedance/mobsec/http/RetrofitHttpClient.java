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

    private String findHeaderValue(List<Header> list) {
        if (list != null && list.size() > 0) {
            for (Header header : list) {
                if (header != null && ((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
            return null;
        }
        return null;
    }

    private Object[] performRequest(String str, byte[] bArr, String str2, String str3, boolean z) {
        Monitor.RequestTimer callTimer = new Monitor.RequestTimer();
        SsResponse<TypedInput> execute = null;
        OutputStream byteArrayOutputStream = null;
        InputStream in = null;
        Call<TypedInput> fetchStream = null;
        int i = -1;
        byte[] bArr2;
        try {
            ArrayList<Header> arrayList = new ArrayList<>();
            arrayList.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}) + str2));
            arrayList.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})));
            arrayList.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})));
            arrayList.add(new Header((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})));
            StreamApi streamApi = (StreamApi) RetrofitUtils.getSsRetrofit(str).create(StreamApi.class);
            fetchStream = z ? streamApi.fetchStream(str, arrayList, new TypedByteArray((String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{}), bArr, new String[0])) : streamApi.fetchStream(str, arrayList);
            callTimer.start(str);
            execute = fetchStream.execute();
            i = execute.code();
            callTimer.reportSuccess(findHeaderValue(execute.headers()), i);
            byteArrayOutputStream = str3 != null ? new FileOutputStream(str3) : new ByteArrayOutputStream();
            in = execute.body().in();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer, 0, 1024);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            // Only in-memory downloads hand their bytes back; file downloads return null
            bArr2 = byteArrayOutputStream instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) byteArrayOutputStream).toByteArray() : null;
        } catch (Throwable th) {
            try {
                String message = (String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
                callTimer.reportFailure(execute != null ? findHeaderValue(execute.headers()) : null, i);
            } finally {
                StreamParser.safeClose(in);
                StreamParser.safeClose(byteArrayOutputStream);
                if (fetchStream != null) {
                    fetchStream.cancel();
                }
            }
            return new Object[]{String.valueOf(i), null};
        }
        StreamParser.safeClose(in);
        StreamParser.safeClose(byteArrayOutputStream);
        fetchStream.cancel();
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

    public interface StreamApi {
        @GET
        @Streaming
        Call<TypedInput> fetchStream(@Url String str, @HeaderList List<Header> list);

        @POST
        @Streaming
        Call<TypedInput> fetchStream(@Url String str, @HeaderList List<Header> list, @Body TypedByteArray typedByteArray);
    }
}
