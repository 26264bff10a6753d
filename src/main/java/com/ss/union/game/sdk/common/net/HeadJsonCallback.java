package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * HEAD callback for json(cb), reporting against wrapper.self.
 */
class HeadJsonCallback extends RequestCallback {
    HeadJsonCallback(OkRequestHeadWrapper wrapper, ICoreNetCallback delegate) {
        // DATA, not API, so the JSONObject body is not checked against server result rules.
        super(wrapper.client, wrapper.self, delegate, DATA);
    }
}
