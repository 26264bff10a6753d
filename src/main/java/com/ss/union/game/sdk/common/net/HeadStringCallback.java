/*
 * Takes client and self from the HEAD wrapper and fixes DATA mode, like the JSON variants.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * HEAD callback for string(cb), reporting against wrapper.self.
 */
class HeadStringCallback extends RequestCallback {
    HeadStringCallback(OkRequestHeadWrapper wrapper, ICoreNetCallback delegate) {
        super(wrapper.client, wrapper.self, delegate, DATA);
    }
}
