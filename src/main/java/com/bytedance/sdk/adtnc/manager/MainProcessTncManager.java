/*
 * Runs the main-process side of the tnc SDK. It keeps settings, fetches new ones from the server,
 * and feeds each request's result into probing, local caching and host selection. init must run
 * first, because resolveHost, onResponse and onError use the components it creates without null
 * checks. All four monitors share one listener that asks ConfigRequester for fresh config. Fetched
 * settings flow through handleSettings and then HostManager.onSettingsUpdated, so host choices
 * follow the newest settings.
 */
package com.bytedance.sdk.adtnc.manager;

import android.text.TextUtils;

import com.bytedance.sdk.adtnc.api.TncListener;
import com.bytedance.sdk.adtnc.api.TncManager;
import com.bytedance.sdk.adtnc.api.TncSettingsListener;
import com.bytedance.sdk.adtnc.monitor.CacheManager;
import com.bytedance.sdk.adtnc.monitor.LocalChangeMonitor;
import com.bytedance.sdk.adtnc.monitor.NetworkChangeMonitor;
import com.bytedance.sdk.adtnc.monitor.ProbeManager;
import com.bytedance.sdk.adtnc.util.NetworkUtils;
import com.bytedance.sdk.adtnc.util.TncLogger;
import com.bytedance.sdk.adtnc.sdk.net.TncRequest;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;
import com.bytedance.sdk.adtnc.model.TncSettings;

import java.net.URL;

import org.json.JSONObject;

/**
 * 管理类，通过该类执行和完成 tnc sdk 的功能
 * 根据main进程和subProcess进程来分别不同的逻辑
 */
public class MainProcessTncManager implements TncManager {

    private static final String TAG = "MainProcessTNCManager";

    private TncSettingsManager settingsManager;
    private ConfigRequester configRequester;
    private HostManager hostManager;
    private ProbeManager probeManager;
    private CacheManager cacheManager;
    private NetworkChangeMonitor networkMonitor;
    private LocalChangeMonitor localMonitor;
    private TncConfig tncConfig;


    @Override
    public TncManager init(TncConfig tncConfig) {
        this.tncConfig = tncConfig;
        settingsManager = new TncSettingsManager(tncConfig);
        // Stored settings are loaded before anything else, so resolveHost has values before the
        // first server fetch completes.
        settingsManager.loadSettings();

        configRequester = new ConfigRequester(tncConfig);
        configRequester.setListener(new TncSettingsListener() {
            @Override
            public void onSettingsReceived(JSONObject jsonObject) {
                // These null checks guard against a callback arriving before the fields are
                // assigned; hostManager is only created after this listener is set.
                if (settingsManager != null) {
                    settingsManager.handleSettings(jsonObject);
                }
                if (hostManager != null) {
                    hostManager.onSettingsUpdated();
                }
            }
        });

        hostManager = new HostManager();

        // One listener serves the probe, cache, network and local monitors, and requestImmediately
        // is passed to ConfigRequester unchanged.
        TncListener tncListener = new TncListener() {
            @Override
            public void onChange(boolean requestImmediately) {
                if (configRequester != null) {
                    configRequester.requestConfig(requestImmediately);
                }
            }
        };

        probeManager = new ProbeManager(tncConfig);
        probeManager.setListener(tncListener);

        cacheManager = new CacheManager(tncConfig);
        cacheManager.setListener(tncListener);

        networkMonitor = new NetworkChangeMonitor(tncConfig);
        networkMonitor.setListener(tncListener);

        localMonitor = new LocalChangeMonitor(this.tncConfig);
        localMonitor.setListener(tncListener);

        return this;
    }

    @Override
    public String resolveHost(String host) {
        // Delegates to HostManager with whichever settings are held at call time, so a settings
        // update changes results from the next call on.
        return hostManager.resolveHost(host, settingsManager.getSettings());
    }

    @Override
    public void onResponse(TncRequest request, TncResponse response) {
        // A null request or response, missing settings, or a URL that cannot be parsed all end the
        // call without recording anything.
        if (request == null || response == null) {
            return;
        }
        TncSettings tncSettings = settingsManager.getSettings();
        if (tncSettings == null) {
            return;
        }

        URL url = null;
        try {
            url = new URL(request.getUrl());
        } catch (Exception e) {
            TncLogger.log(TAG, "onResponse", "new URL exception", e);
        }

        if (url == null) {
            return;
        }

        String scheme = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();
        String ip = request.getIp();
        int statusCode = response.getStatusCode();

        TncLogger.log(TAG, "onResponse", url, ip, statusCode);

        // Only http and https responses are recorded; other schemes are logged and ignored.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            TncLogger.log(TAG, "onResponse", "scheme is error", scheme);
            return;
        }
        // Without the request's ip nothing is recorded, not even host success below.
        if (TextUtils.isEmpty(ip)) {
            TncLogger.log(TAG, "onResponse", "ip is empty");
            return;
        }

        //  探测功能开关
        if (tncSettings.probeEnabled) {
            TncLogger.log(TAG, "onResponse", "probe Enable");
            probeManager.probe(response, tncSettings);
        } else {
            TncLogger.log(TAG, "onResponse", "probe disable");
        }

        if (!tncSettings.localEnabled) {
            TncLogger.log(TAG, "onResponse", "local disable");
        } else {
            TncLogger.log(TAG, "onResponse", "local Enable ");
            cacheManager.recordResponse(statusCode, path, ip, tncSettings);
        }

        // Host success is recorded whenever the checks above pass, whatever the probe and local
        // flags say.
        hostManager.onHostSuccess(host);

    }

    @Override
    public void onError(TncRequest request, Throwable throwable) {
        if (request == null) {
            return;
        }
        // Errors that occur while the device is offline are dropped, so lost connectivity is not
        // counted against paths or hosts.
        if (!NetworkUtils.isNetworkAvailable(tncConfig.getContext())) {
            TncLogger.log(TAG, "onError", "no internet connection");
            return;
        }
        TncSettings tncSettings = settingsManager.getSettings();

        if (tncSettings == null) {
            return;
        }


        URL url = null;
        try {
            url = new URL(request.getUrl());
        } catch (Exception e) {
            TncLogger.log(TAG, "onError", "new URL exception", e);
        }

        if (url == null) {
            return;
        }

        String scheme = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();
        String ip = request.getIp();

        TncLogger.log(TAG, "onError", "new URL ", url);

        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            TncLogger.log(TAG, "onError", "scheme is error", scheme);
            return;
        }

        // Unlike onResponse, an empty ip does not stop error recording; the ip is passed to
        // recordError as it is.
        if (!tncSettings.localEnabled) {
            TncLogger.log(TAG, "onError", "local disable");
        } else {
            TncLogger.log(TAG, "onError", "local enable");
            cacheManager.recordError(path, ip, settingsManager.getSettings());
        }

        // The host error is recorded whenever the URL and scheme checks pass, regardless of
        // localEnabled.
        hostManager.onHostError(host, settingsManager.getSettings());
    }
}
