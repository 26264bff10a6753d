// Small working replacement of the HTTP library's GET request builder (see NetBuilder).
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

public class OkGetBuilder extends NetBuilder<OkGetBuilder> {
    public OkGetBuilder(NetClient client) {
        super(client);
    }

    @Override
    protected void method(Request.Builder request) {
        request.get();
    }
}
