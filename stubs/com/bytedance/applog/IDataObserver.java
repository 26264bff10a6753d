// Stand-in for the analytics SDK's observer of the install's ids.
package com.bytedance.applog;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);
}
