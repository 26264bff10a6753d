// Stand-in for the SDK monitoring backend, which is not rebuilt: an instance per sdk aid keeps its config,
// its extend-params source and every report it is told, in order, and sends nothing anywhere.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    public final JSONObject config;
    public final IGetExtendParams extendParams;
    public final List<String> told = Collections.synchronizedList(new ArrayList<>());

    SDKMonitor(JSONObject config, IGetExtendParams extendParams) {
        this.config = config;
        this.extendParams = extendParams;
    }

    public void monitorSLA(long duration, long sendTime, String url, String json, String logId, int code, JSONObject extra) {
        told.add("sla " + url + " " + logId + " " + code);
    }

    public void monitorApiError(long duration, long sendTime, String url, String json, String logId, int code, JSONObject extra) {
        told.add("apiError " + url + " " + logId + " " + code);
    }

    public void monitorEvent(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        told.add("event " + name + " " + category + " " + metric + " " + extra);
    }

    public void flushBuffer() {
    }

    public void flushReport() {
    }
}
