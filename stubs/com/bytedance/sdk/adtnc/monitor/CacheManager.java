// Small working replacement of the host-scheduling library's local error record: three errors in a
// row from one IP (5xx or a failure) ask for the settings again.
package com.bytedance.sdk.adtnc.monitor;

import com.bytedance.sdk.adtnc.api.TncListener;
import com.bytedance.sdk.adtnc.model.TncSettings;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static final int ERROR_LIMIT = 3;
    private final Map<String, Integer> errors = new HashMap<>();
    private TncListener listener;

    public CacheManager(TncConfig config) {
    }

    public void setListener(TncListener listener) {
        this.listener = listener;
    }

    public synchronized void recordResponse(int statusCode, String path, String ip, TncSettings settings) {
        if (statusCode >= 500) {
            recordError(path, ip, settings);
        } else {
            errors.remove(ip);
        }
    }

    public synchronized void recordError(String path, String ip, TncSettings settings) {
        Integer count = errors.get(ip);
        count = count == null ? 1 : count + 1;
        errors.put(ip, count);
        if (count >= ERROR_LIMIT) {
            errors.remove(ip);
            if (listener != null) {
                listener.onChange(false);
            }
        }
    }
}
