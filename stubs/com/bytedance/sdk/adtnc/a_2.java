// Small working replacement of the host-scheduling library's facade: a(config) starts a manager for
// the app (MainProcessTncManager in the main process, SubProcessTncManager elsewhere);
// a(appId, url) gives the URL with its host as that manager resolves it; the other two hand a
// request's result to it.
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.api.TncManager;
import com.bytedance.sdk.adtnc.manager.MainProcessTncManager;
import com.bytedance.sdk.adtnc.manager.SubProcessTncManager;
import com.bytedance.sdk.adtnc.sdk.net.TncRequest;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Map<String, TncManager> managers = new ConcurrentHashMap<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(com.bytedance.sdk.adtnc.sdk.b.a_2 config) {
        TncManager manager = config.b() ? new MainProcessTncManager() : new SubProcessTncManager();
        managers.put(config.c(), manager.init(config));
    }

    public String a(String appId, String url) {
        TncManager manager = managers.get(appId);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (manager == null || httpUrl == null) {
            return url;
        }
        String host = manager.resolveHost(httpUrl.host());
        return host == null || host.equals(httpUrl.host()) ? url : httpUrl.newBuilder().host(host).build().toString();
    }

    public void a(String appId, TncRequest request, TncResponse response) {
        TncManager manager = managers.get(appId);
        if (manager != null) {
            manager.onResponse(request, response);
        }
    }

    public void a(String appId, TncRequest request, Throwable throwable) {
        TncManager manager = managers.get(appId);
        if (manager != null) {
            manager.onError(request, throwable);
        }
    }
}
