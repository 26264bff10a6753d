// Small working replacement of an HttpDNS library's host entry: a host and its IP.
package com.alibaba.sdk.android.httpdns.b;

public class HostEntry {
    public final String host;
    public final String ip;

    public HostEntry(String host, String ip) {
        this.host = host;
        this.ip = ip;
    }
}
