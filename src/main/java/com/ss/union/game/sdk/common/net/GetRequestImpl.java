/*
 * GET request that only binds an OkGetBuilder and the client and returns itself as the typed
 * request; url, headers, params, timeouts and results all come from BuilderRequest defaults.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;

class GetRequestImpl extends ACoreRequestGet implements BuilderRequest<ACoreRequestGet> {
    final CoreNetClientImpl client;
    final OkGetBuilder builder;

    GetRequestImpl(CoreNetClientImpl client, OkGetBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public NetBuilder<?> builder() {
        return builder;
    }

    @Override
    public CoreNetClientImpl client() {
        return client;
    }

    @Override
    public ACoreRequestGet self() {
        return this;
    }
}
