// Plain stand-in for the push service's manager (not rebuilt): it keeps the app config given at
// init, the channel adapters registered by id, the tokens the channels hand on and the
// registration failures reported; its logger writes to logcat.
package com.bytedance.push;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.push.utility.PushLogger;
import com.bytedance.push.third.IPushAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServiceManager {
    private static final Configuration CONFIGURATION = new Configuration();
    private static final Logger LOGGER = new Logger();
    private static final Monitor MONITOR = new Monitor();
    private static final TokenHandler TOKEN_HANDLER = new TokenHandler();
    private static final AdapterRegistry ADAPTER_REGISTRY = new AdapterRegistry();

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static Monitor getMonitor() {
        return MONITOR;
    }

    public static TokenHandler getTokenHandler() {
        return TOKEN_HANDLER;
    }

    public static AdapterRegistry getAdapterRegistry() {
        return ADAPTER_REGISTRY;
    }

    public static class Configuration {
        private volatile PushAppConfig appConfig;

        void setAppConfig(PushAppConfig config) {
            appConfig = config;
        }

        public PushAppConfig getAppConfig() {
            return appConfig;
        }
    }

    public static class Logger {
        public boolean isDebug() {
            return PushLogger.isLoggable();
        }

        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void debug(String tag, String msg) {
            PushLogger.debug(tag, msg);
        }

        public void error(String tag, String msg) {
            PushLogger.error(tag, msg);
        }
    }

    public static class Monitor {
        /** "pushId code state message" per failure, in order. */
        public final List<String> failures = new CopyOnWriteArrayList<>();

        public void onRegisterFailed(int pushId, int code, String state, String message) {
            failures.add(pushId + " " + code + " " + state + " " + message);
        }
    }

    public static class TokenHandler {
        /** The last token of each channel. */
        public final Map<Integer, String> tokens = new ConcurrentHashMap<>();

        public void onTokenReceived(Context context, int pushId, String token) {
            tokens.put(pushId, token);
        }

        public boolean shouldReport(Context context) {
            return true;
        }
    }

    public static class AdapterRegistry {
        private final Map<Integer, IPushAdapter> adapters = new ConcurrentHashMap<>();

        public void register(int pushId, IPushAdapter adapter) {
            adapters.put(pushId, adapter);
        }

        public IPushAdapter getAdapter(int pushId) {
            return adapters.get(pushId);
        }

        /** The id a channel adapter class was registered under, -1 for none. */
        public int idOf(String adapterClassName) {
            for (Map.Entry<Integer, IPushAdapter> entry : adapters.entrySet()) {
                if (entry.getValue().getClass().getName().equals(adapterClassName)) {
                    return entry.getKey();
                }
            }
            return -1;
        }
    }
}
