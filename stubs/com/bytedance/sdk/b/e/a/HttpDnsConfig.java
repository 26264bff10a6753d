// Stand-in for the HttpDNS service's app config: context, app id, service hosts, d(), g(); the
// stand-in reads none of it.
package com.bytedance.sdk.b.e.a;

import android.content.Context;

public interface HttpDnsConfig {
    Context getContext();

    String getAppId();

    String[] getServiceHosts();

    String[] d();

    boolean g();
}
