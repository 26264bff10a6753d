/*
 * Runs the sub-process side of the tnc SDK, which only holds settings and resolves hosts. It
 * creates no config requester, probe manager or cache manager. Network and local changes make
 * TncSettingsManager reload its settings instead of fetching new ones, and request results are
 * ignored.
 */
package com.bytedance.sdk.adtnc.manager;

import com.bytedance.sdk.adtnc.api.TncListener;
import com.bytedance.sdk.adtnc.api.TncManager;
import com.bytedance.sdk.adtnc.monitor.LocalChangeMonitor;
import com.bytedance.sdk.adtnc.monitor.NetworkChangeMonitor;
import com.bytedance.sdk.adtnc.sdk.net.TncRequest;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

/**
 * 管理类，通过该类执行和完成 tnc sdk 的功能
 * 根据main进程和subProcess进程来分别不同的逻辑
 */
public class SubProcessTncManager implements TncManager {

    private TncSettingsManager settingsManager;
    private HostManager hostManager;
    private NetworkChangeMonitor networkMonitor;
    private LocalChangeMonitor localMonitor;

    @Override
    public TncManager init(TncConfig tncConfig) {
        settingsManager = new TncSettingsManager(tncConfig);

        hostManager = new HostManager();

        TncListener tncListener = new TncListener() {
            @Override
            public void onChange(boolean requestImmediately) {
                // requestImmediately is ignored here; every change triggers the same reload.
                if (settingsManager != null) {
                    settingsManager.reloadSettings();
                }
            }
        };

        networkMonitor = new NetworkChangeMonitor(tncConfig);
        networkMonitor.setListener(tncListener);

        localMonitor = new LocalChangeMonitor(tncConfig);
        localMonitor.setListener(tncListener);

        return this;
    }

    @Override
    public String resolveHost(String host) {
        return hostManager.resolveHost(host, settingsManager.getSettings());
    }

    /**
     * Left empty, so responses and errors in this process feed neither probing, local caching nor
     * host success and error counts.
     */
    @Override
    public void onResponse(TncRequest request, TncResponse response) {

    }

    @Override
    public void onError(TncRequest request, Throwable throwable) {

    }
}
