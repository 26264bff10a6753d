/*
 * Takes client and self from the HEAD wrapper; it alone of the HEAD adapters uses HTTP mode.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * HEAD callback for response(cb), reporting against wrapper.self.
 */
class HeadResponseCallback extends RequestCallback {
    HeadResponseCallback(OkRequestHeadWrapper wrapper, ICoreNetCallback delegate) {
        super(wrapper.client, wrapper.self, delegate, HTTP);
    }
}
