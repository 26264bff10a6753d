// Plain stand-in for the captcha service, which is not rebuilt: its settings (app ids, names,
// language, channel, region, device ids, context, captcha type), made with its Builder.
package com.bytedance.bdturing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder fills one instance, storing string settings under fixed keys in values; build sets
 * type and returns that instance, so later builder calls still change it.
 */
public class BdTuringConfig {
    public enum RegionType {
        REGION_CHINA
    }

    public final Map<String, String> values = new HashMap<>();
    public RegionType region;
    public Context context;
    public int type;

    public static class Builder {
        private final BdTuringConfig config = new BdTuringConfig();

        private Builder put(String key, String value) {
            config.values.put(key, value);
            return this;
        }

        public Builder appId(String appId) {
            return put("app_id", appId);
        }

        public Builder appName(String appName) {
            return put("app_name", appName);
        }

        public Builder version(String version) {
            return put("version", version);
        }

        public Builder language(String language) {
            return put("language", language);
        }

        public Builder channel(String channel) {
            return put("channel", channel);
        }

        public Builder deviceId(String deviceId) {
            return put("device_id", deviceId);
        }

        public Builder installId(String installId) {
            return put("install_id", installId);
        }

        public Builder regionType(RegionType region) {
            config.region = region;
            return this;
        }

        public Builder context(Context context) {
            config.context = context;
            return this;
        }

        public BdTuringConfig build(int type) {
            config.type = type;
            return config;
        }
    }
}
