// Small working replacement of the host-scheduling library's response as the HTTP side reports it.
package com.bytedance.sdk.adtnc.sdk.a;

import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

import java.util.Map;

public class b_2 extends TncResponse {
    public b_2(int statusCode, Map<String, String> headers) {
        super(statusCode, headers);
    }
}
