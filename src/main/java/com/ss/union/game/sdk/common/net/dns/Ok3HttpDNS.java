/*
 * Resolves host names for OkHttp by asking the HttpDNS client first, under the configured app id,
 * and falling back to OkHttp's system resolver when that yields null or no addresses; a null
 * result from either becomes an empty list.
 */
package com.ss.union.game.sdk.common.net.dns;

import okhttp3.Dns;
import com.bytedance.sdk.b.HttpDnsClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dns 实现
 */
public final class Ok3HttpDNS implements Dns {

    private String appId;

    public Ok3HttpDNS(String appId) {
        this.appId = appId;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // 先使用 HttpDNS 解析
        List<InetAddress> list = HttpDnsClient.getInstance().lookup(appId, hostname);
        // 空处理
        if (list == null || list.size() <= 0) {
            // 可以使用系统自己的 DNS 解析
            list = SYSTEM.lookup(hostname);
        }
        // 外层再次进行 合法性 判断
        return list == null ? new ArrayList<InetAddress>() : list;
    }
}
