// Small working replacement of the host-scheduling library's request record: the URL asked for
// and the IP it went to, when known.
package com.bytedance.sdk.adtnc.sdk.net;

public class TncRequest {
    private final String url;
    private final String ip;

    public TncRequest(String url, String ip) {
        this.url = url;
        this.ip = ip;
    }

    public String getUrl() {
        return url;
    }

    public String getIp() {
        return ip;
    }
}
