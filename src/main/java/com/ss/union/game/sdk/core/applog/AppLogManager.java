/*
 * init registers one data observer with AppLog and then starts AppLog. The observer caches what
 * arrives in volatile fields: a flag for the ids, the OAID and the A/B config. It then fans each
 * value out to its copy-on-write listener list. The register methods add the listener and, when
 * the cache is already filled, replay the value to that listener at once. getDid, getIid and
 * onEventV3 call AppLog directly.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's face of AppLog: starts it, hands out its ids and events, and tells the listeners when
 * AppLog reports the ids, the OAID or the A/B config (a listener registered after that hears it
 * at once).
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final List<AppLogIdUpdateListener> idListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogAbConfigGetListener> abConfigListeners = new CopyOnWriteArrayList<>();
    /**
     * For ids only a flag is cached. A late listener gets the values that getDid and getIid return
     * at registration, not the ones that came with the callback.
     */
    private volatile boolean idsLoaded;
    private volatile String oaid;
    private volatile JSONObject abConfig;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String aid, String channel, boolean autoStart) {
        InitConfig config = new InitConfig(aid, channel);
        config.setAutoStart(autoStart);
        // AppLog's own log lines go through LogUtils under the "AppLog" tag, so they also reach
        // the debug log files when those are on.
        config.setLogger((msg, lastError) -> LogUtils.log("AppLog", msg));
        // Each init call adds another observer. Calling init twice makes every listener hear each
        // event twice.
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                // The flag is set before the loop runs, so a listener registering at this moment
                // is not left without ids.
                idsLoaded = true;
                for (AppLogIdUpdateListener listener : idListeners) {
                    listener.onIdChanged(did, iid);
                }
            }

            @Override
            public void onOaidLoaded(String loaded) {
                oaid = loaded;
                for (AppLogOaidListener listener : oaidListeners) {
                    listener.onOaidLoaded(loaded);
                }
            }

            @Override
            public void onAbConfigGet(JSONObject loaded) {
                abConfig = loaded;
                for (AppLogAbConfigGetListener listener : abConfigListeners) {
                    listener.onAbConfigGet(loaded);
                }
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
        // The replay runs on the registering thread. Later updates arrive on whatever thread
        // AppLog uses to call the observer.
        if (idsLoaded) {
            listener.onIdChanged(getDid(), getIid());
        }
    }

    public void registerOaidListener(AppLogOaidListener listener) {
        oaidListeners.add(listener);
        // A null OAID from AppLog is stored but not replayed, since the replay needs a non-null
        // value.
        if (oaid != null) {
            listener.onOaidLoaded(oaid);
        }
    }

    public void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        abConfigListeners.add(listener);
        // As with the OAID, a null config is fanned out to the listeners already registered but
        // never replayed.
        if (abConfig != null) {
            listener.onAbConfigGet(abConfig);
        }
    }
}
