// Small working replacement of the host-scheduling library's response as the HTTP side reports it.
package com.bytedance.sdk.adtnc.sdk.a;

import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

import java.util.Map;

public class HttpTncResponse extends TncResponse {
    public HttpTncResponse(int statusCode, Map<String, String> headers) {
        super(statusCode, headers);
    }
}
