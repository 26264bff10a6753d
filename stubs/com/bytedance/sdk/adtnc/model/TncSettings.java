// Small working replacement of the host-scheduling library's settings: the switches, the settings
// version and the host replacements, read from their JSON form.
package com.bytedance.sdk.adtnc.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TncSettings {
    public boolean probeEnabled;
    public boolean localEnabled;
    public String version;
    public final Map<String, String> hostReplaceMap = new HashMap<>();

    public static TncSettings parse(JSONObject json) {
        TncSettings settings = new TncSettings();
        settings.probeEnabled = json.optInt("probeEnabled") == 1;
        settings.localEnabled = json.optInt("localEnabled") == 1;
        settings.version = json.optString("version");
        JSONObject hosts = json.optJSONObject("hostReplaceMap");
        if (hosts != null) {
            for (Iterator<String> it = hosts.keys(); it.hasNext(); ) {
                String host = it.next();
                settings.hostReplaceMap.put(host, hosts.optString(host));
            }
        }
        return settings;
    }
}
