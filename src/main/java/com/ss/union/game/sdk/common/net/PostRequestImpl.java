/*
 * POST request that adds body params on the OkPostBuilder; everything else comes from
 * BuilderRequest defaults.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;

import java.util.Map;

class PostRequestImpl extends ACoreRequestPost implements BuilderRequest<ACoreRequestPost> {
    final CoreNetClientImpl client;
    final OkPostBuilder builder;

    PostRequestImpl(CoreNetClientImpl client, OkPostBuilder builder) {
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
    public ACoreRequestPost self() {
        return this;
    }

    @Override
    public ACoreRequestPost param(String key, String value) {
        builder.param(key, value);
        return this;
    }

    /**
     * Long values become decimal strings, so 42L is stored as "42" through the String overload.
     */
    @Override
    public ACoreRequestPost param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    /**
     * Gives back the builder's own param map, which holds all params set so far.
     */
    @Override
    public Map<String, String> param() {
        return builder.param();
    }
}
