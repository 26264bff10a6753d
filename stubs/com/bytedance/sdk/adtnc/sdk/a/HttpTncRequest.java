// Small working replacement of the host-scheduling library's request as the HTTP side reports it:
// the URL only, so its IP is unknown.
package com.bytedance.sdk.adtnc.sdk.a;

import com.bytedance.sdk.adtnc.sdk.net.TncRequest;

public class HttpTncRequest extends TncRequest {
    public HttpTncRequest(String url) {
        super(url, null);
    }
}
