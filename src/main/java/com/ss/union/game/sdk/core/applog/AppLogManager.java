package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's face of AppLog: starts it, hands out its ids and events, and tells the listeners when
 * AppLog reports the ids (a listener registered after that hears them at once).
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final List<AppLogIdUpdateListener> idListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogAbConfigGetListener> abConfigListeners = new CopyOnWriteArrayList<>();
    private volatile boolean idsLoaded;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String aid, String channel, boolean autoStart) {
        InitConfig config = new InitConfig(aid, channel);
        config.setAutoStart(autoStart);
        config.setLogger((msg, lastError) -> LogUtils.log("AppLog", msg));
        AppLog.addDataObserver((did, iid, ssid) -> {
            idsLoaded = true;
            for (AppLogIdUpdateListener listener : idListeners) {
                listener.onIdChanged(did, iid);
            }
        });
        AppLog.init(context, config);
    }

    public String getDid() {
        return AppLog.getDid();
    }

    public String getIid() {
        return AppLog.getIid();
    }

    public void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        idListeners.add(listener);
        if (idsLoaded) {
            listener.onIdChanged(getDid(), getIid());
        }
    }

    public void registerOaidListener(AppLogOaidListener listener) {
        oaidListeners.add(listener);
    }

    public void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        abConfigListeners.add(listener);
    }
}
