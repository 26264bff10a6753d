/*
 * Adapts the abstract Monitor to the SDK monitor library. initialize reads a JSON config,
 * registers its config and report URL lists under sdk_aid, starts the library's monitor for that
 * id and keeps the resulting instance. The three report methods then forward SLA, API error and
 * custom event records to that instance. Until initialize has succeeded, every report is silently
 * dropped, so it must run first.
 */
package app.network.ss;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppMonitor
        extends Monitor {
    /**
     * Set only at the end of a successful initialize; each report method checks it for null before
     * forwarding.
     */
    private SDKMonitor sdkMonitor;

    @Override
    public final void reportSla(long duration, long sendTime, String url, String json, String logId, int code) {
        if (this.sdkMonitor == null)
            return;

        this.sdkMonitor.monitorSLA(duration, sendTime, url, json, logId, code, null);
    }

    @Override
    public final void reportEvent(String name, JSONObject category, JSONObject action, JSONObject label) {
        if (this.sdkMonitor == null)
            return;

        // An event whose category and action are both empty is not sent, whatever the label holds.
        if ((category.length() > 0) || (action.length() > 0))
            this.sdkMonitor.monitorEvent(name, category, action, label);
    }

    /**
     * Expects JSON with sdk_aid, host_aid and the arrays configURLs and reportURLs. Returns false
     * for null or unparsable text, a missing key or array, or when either URL list is empty.
     */
    @Override
    public final boolean initialize(String json) {
        Context context = ContextHolder.getInstance().context;
        JSONObject config = null;
        try {
            config = json != null ? new JSONObject(json) : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (config == null)
            return false;

        String sdkAid = null;
        String hostAid = null;
        try {
            sdkAid = config.getString("sdk_aid");
            hostAid = config.getString("host_aid");

            ArrayList configUrls = new ArrayList();
            ArrayList reportUrls = new ArrayList();

            JSONArray configArray = config.getJSONArray("configURLs");
            JSONArray reportArray = config.getJSONArray("reportURLs");

            for (int j = 0; j < configArray.length(); j++) {
                configUrls.add(configArray.getString(j));
            }

            for (int k = 0; k < reportArray.length(); k++) {
                reportUrls.add(reportArray.getString(k));
            }
            // This check runs before anything is registered, so an empty list leaves the library
            // untouched and initialize returns false.
            if ((configUrls.size() <= 0) || (reportUrls.size() <= 0))
                return false;

            SDKMonitorUtils.setConfigUrl(sdkAid, configUrls);
            SDKMonitorUtils.setDefaultReportUrl(sdkAid, reportUrls);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The URL arrays are already registered above, so initMonitor receives only the remaining
        // keys, such as sdk_aid and host_aid.
        config.remove("configURLs");
        config.remove("reportURLs");

        // monitorConfig is the same object as config, so getCommonParams reads oversea from it on
        // each call rather than once here.
        final JSONObject monitorConfig = config;
        final String monitorHostAid = hostAid;
        SDKMonitorUtils.initMonitor(context, sdkAid, config, new SDKMonitor.IGetExtendParams() {

            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public final Map<String, String> getCommonParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                try {
                    // A missing or non-boolean oversea value throws here, and the map is then
                    // returned with host_aid only.
                    params.put("oversea", monitorConfig.getBoolean("oversea") ? "1" : "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("host_aid", monitorHostAid);
                return params;
            }
        });

        // The instance is fetched by the same sdkAid used for URL registration and initMonitor, so
        // all three calls refer to one monitor.
        this.sdkMonitor = SDKMonitorUtils.getInstance(sdkAid);
        this.sdkMonitor.flushBuffer();
        this.sdkMonitor.flushReport();
        return true;
    }

    @Override
    public final void reportApiError(long duration, long sendTime, String url, String json, String logId, int code) {
        if (this.sdkMonitor == null)
            return;

        this.sdkMonitor.monitorApiError(duration, sendTime, url, json, logId, code, null);
    }
}
