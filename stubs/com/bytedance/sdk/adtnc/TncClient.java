// Small working replacement of the host-scheduling library's facade: init(config) starts a manager
// for the app (MainProcessTncManager in the main process, SubProcessTncManager elsewhere);
// resolveUrl(appId, url) gives the URL with its host as that manager resolves it; onResponse and
// onError hand a request's result to it.
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.api.TncManager;
import com.bytedance.sdk.adtnc.manager.MainProcessTncManager;
import com.bytedance.sdk.adtnc.manager.SubProcessTncManager;
import com.bytedance.sdk.adtnc.sdk.b.TncAppConfig;
import com.bytedance.sdk.adtnc.sdk.net.TncRequest;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class TncClient {
    private static final TncClient INSTANCE = new TncClient();
    private final Map<String, TncManager> managers = new ConcurrentHashMap<>();

    public static TncClient getInstance() {
        return INSTANCE;
    }

    public void init(TncAppConfig config) {
        TncManager manager = config.isMainProcess() ? new MainProcessTncManager() : new SubProcessTncManager();
        managers.put(config.getAppId(), manager.init(config));
    }

    public String resolveUrl(String appId, String url) {
        TncManager manager = managers.get(appId);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (manager == null || httpUrl == null) {
            return url;
        }
        String host = manager.resolveHost(httpUrl.host());
        return host == null || host.equals(httpUrl.host()) ? url : httpUrl.newBuilder().host(host).build().toString();
    }

    public void onResponse(String appId, TncRequest request, TncResponse response) {
        TncManager manager = managers.get(appId);
        if (manager != null) {
            manager.onResponse(request, response);
        }
    }

    public void onError(String appId, TncRequest request, Throwable throwable) {
        TncManager manager = managers.get(appId);
        if (manager != null) {
            manager.onError(request, throwable);
        }
    }
}
