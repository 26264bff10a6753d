// Stand-in for the analytics SDK's observer of the install's ids, its OAID and its A/B config.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onOaidLoaded(String oaid);

    void onAbConfigGet(JSONObject abConfig);
}
