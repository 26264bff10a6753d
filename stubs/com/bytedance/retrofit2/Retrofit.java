// Small working replacement for the HTTP library's Retrofit over OkHttp 3.12: create() makes an interface
// proxy whose methods send the request their @GET/@POST, @Url, @HeaderList and @Body say (the base URL when
// there is no @Url), with the headers NetworkParams' security callback adds, and answer the response's
// code, headers and streamed body.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class Retrofit {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            String url = baseUrl;
            List<Header> headers = new ArrayList<>();
            TypedByteArray body = null;
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Url) {
                        url = (String) args[i];
                    } else if (annotation instanceof HeaderList) {
                        headers.addAll((List<Header>) args[i]);
                    } else if (annotation instanceof Body) {
                        body = (TypedByteArray) args[i];
                    }
                }
            }
            return new HttpCall(method.isAnnotationPresent(POST.class), url, headers, body);
        });
    }

    private static final class HttpCall implements Call<TypedInput> {
        private final boolean post;
        private final String url;
        private final List<Header> headers;
        private final TypedByteArray body;
        private volatile okhttp3.Call call;

        HttpCall(boolean post, String url, List<Header> headers, TypedByteArray body) {
            this.post = post;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public SsResponse<TypedInput> execute() throws IOException {
            Request.Builder request = new Request.Builder().url(url);
            Map<String, List<String>> fields = new LinkedHashMap<>();
            for (Header header : headers) {
                fields.computeIfAbsent(header.getName(), k -> new ArrayList<>()).add(header.getValue());
                request.addHeader(header.getName(), header.getValue());
            }
            NetworkParams.AddSecurityFactorProcessCallback security = NetworkParams.getAddSecurityFactorProcessCallback();
            if (security != null) {
                for (Map.Entry<String, String> extra : security.getSecurityFactors(url, fields).entrySet()) {
                    request.addHeader(extra.getKey(), extra.getValue());
                }
            }
            if (post) {
                request.post(body != null ? RequestBody.create(MediaType.parse(body.mimeType()), body.getBytes())
                        : RequestBody.create(null, new byte[0]));
            }
            call = CLIENT.newCall(request.build());
            Response response = call.execute();
            List<Header> received = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                received.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            return new SsResponse<>(response.code(), received, response.body()::byteStream);
        }

        @Override
        public void cancel() {
            okhttp3.Call sent = call;
            if (sent != null) {
                sent.cancel();
            }
        }
    }
}
