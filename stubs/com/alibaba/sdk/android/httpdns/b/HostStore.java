// Small working replacement of an HttpDNS library's host-entry store: all entries, add, remove.
package com.alibaba.sdk.android.httpdns.b;

import java.util.List;

public interface HostStore {
    List<HostEntry> getAll();

    void save(HostEntry entry);

    void remove(HostEntry entry);
}
