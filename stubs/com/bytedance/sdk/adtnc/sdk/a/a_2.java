// Small working replacement of the host-scheduling library's request as the HTTP side reports it:
// the URL only, so its IP is unknown.
package com.bytedance.sdk.adtnc.sdk.a;

import com.bytedance.sdk.adtnc.sdk.net.TncRequest;

public class a_2 extends TncRequest {
    public a_2(String url) {
        super(url, null);
    }
}
