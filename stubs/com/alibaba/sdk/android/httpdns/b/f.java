// Small working replacement of an HttpDNS library's host-entry store: all entries, add, remove.
package com.alibaba.sdk.android.httpdns.b;

import java.util.List;

public interface f {
    List<e> a();

    void a(e entry);

    void b(e entry);
}
