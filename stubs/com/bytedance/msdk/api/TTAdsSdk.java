// Plain stand-in for the ad network (not rebuilt), which contacts no host: it keeps its start-up
// config, the custom data and the device id it is given, and fills a load a short while after it
// is asked (on the main thread), unless the code id is empty or a test listed it in noFill.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TTAdsSdk {
    /** Code ids the network has no ad for. */
    public static final Set<String> noFill = ConcurrentHashMap.newKeySet();
    static final long FILL_MILLIS = 30;
    static final long PLAY_MILLIS = 300;

    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ad-network-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile TTAdConfig config;
    private static volatile String customData;
    private static volatile String did;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void updatePangleConfig(TTAdConfig adConfig) {
        customData = adConfig.getData();
    }

    public static void setDid(String deviceId) {
        did = deviceId;
    }

    public static String getCustomData() {
        return customData;
    }

    public static String getDid() {
        return did;
    }

    /** Runs task on the main thread after millis of real time. */
    public static void later(long millis, Runnable task) {
        clock.schedule(() -> new Handler(Looper.getMainLooper()).post(task), millis, TimeUnit.MILLISECONDS);
    }

    /** The error a load of codeId ends in, null when the network has an ad for it. */
    public static AdError noAdFor(String codeId) {
        return TextUtils.isEmpty(codeId) || noFill.contains(codeId) ? new AdError(20001, "no ad for " + codeId) : null;
    }

    public interface LoadResult {
        void filled();

        void failed(AdError error);
    }

    public static void load(String codeId, LoadResult result) {
        AdError error = noAdFor(codeId);
        later(FILL_MILLIS, () -> {
            if (error == null) {
                result.filled();
            } else {
                result.failed(error);
            }
        });
    }
}
