// Small working replacement of the HTTP library's POST request builder (see NetBuilder): its params
// go in a form body.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkPostBuilder(NetClient client) {
        super(client);
    }

    public OkPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> param() {
        return params;
    }

    @Override
    protected void method(Request.Builder request) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), String.valueOf(e.getValue()));
        }
        request.post(body.build());
    }
}
