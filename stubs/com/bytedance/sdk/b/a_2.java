// Stand-in for the HttpDNS service (not rebuilt): it resolves nothing, so Ok3HttpDNS falls back to
// the system DNS.
package com.bytedance.sdk.b;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(com.bytedance.sdk.b.e.a.a_2 config) {
    }

    public List<InetAddress> a(String appId, String host) {
        return new ArrayList<>();
    }
}
