// Stand-in for the HttpDNS service's app config: context a(), app id b(), service hosts c(), d(),
// g(); the stand-in reads none of it.
package com.bytedance.sdk.b.e.a;

import android.content.Context;

public interface a_2 {
    Context a();

    String b();

    String[] c();

    String[] d();

    boolean g();
}
