// Small working replacement of the host-scheduling library's response record: status and headers.
package com.bytedance.sdk.adtnc.sdk.net;

import java.util.Map;

public class TncResponse {
    private final int statusCode;
    private final Map<String, String> headers;

    public TncResponse(int statusCode, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
