// Stand-in for the SDK monitoring backend's entry, which is not rebuilt: it keeps the config and report
// URLs it is told per sdk aid and makes one SDKMonitor per aid at initMonitor.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {
    public static final Map<String, List<String>> configUrls = new HashMap<>();
    public static final Map<String, List<String>> reportUrls = new HashMap<>();
    private static final Map<String, SDKMonitor> monitors = new HashMap<>();

    public static synchronized void setConfigUrl(String aid, List<String> urls) {
        configUrls.put(aid, urls);
    }

    public static synchronized void setDefaultReportUrl(String aid, List<String> urls) {
        reportUrls.put(aid, urls);
    }

    public static synchronized void initMonitor(Context context, String aid, JSONObject config, SDKMonitor.IGetExtendParams params) {
        monitors.put(aid, new SDKMonitor(config, params));
    }

    public static synchronized SDKMonitor getInstance(String aid) {
        return monitors.get(aid);
    }
}
