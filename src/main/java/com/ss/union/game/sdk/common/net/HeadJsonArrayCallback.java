/*
 * Takes client and self from the HEAD wrapper and fixes DATA mode, like the JSON and string
 * variants.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * HEAD callback for jsonArray(cb), reporting against wrapper.self.
 */
class HeadJsonArrayCallback extends RequestCallback {
    HeadJsonArrayCallback(OkRequestHeadWrapper wrapper, ICoreNetCallback delegate) {
        super(wrapper.client, wrapper.self, delegate, DATA);
    }
}
