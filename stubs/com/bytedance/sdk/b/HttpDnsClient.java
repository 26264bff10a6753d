// Stand-in for the HttpDNS service (not rebuilt): it resolves nothing, so Ok3HttpDNS falls back to
// the system DNS.
package com.bytedance.sdk.b;

import com.bytedance.sdk.b.e.a.HttpDnsConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsClient {
    private static final HttpDnsClient INSTANCE = new HttpDnsClient();

    public static HttpDnsClient getInstance() {
        return INSTANCE;
    }

    public void init(HttpDnsConfig config) {
    }

    public List<InetAddress> lookup(String appId, String host) {
        return new ArrayList<>();
    }
}
