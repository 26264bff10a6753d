// Plain stand-in for the captcha service, which is not rebuilt: its settings (app ids, names,
// language, channel, region, device ids, context, captcha type), made with the builder a_2.
package com.bytedance.bdturing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    public enum b_2 {
        REGION_CHINA
    }

    public final Map<String, String> values = new HashMap<>();
    public b_2 region;
    public Context context;
    public int type;

    public static class a_2 {
        private final c_2 config = new c_2();

        private a_2 put(String key, String value) {
            config.values.put(key, value);
            return this;
        }

        public a_2 a(String appId) {
            return put("app_id", appId);
        }

        public a_2 b(String appName) {
            return put("app_name", appName);
        }

        public a_2 c(String version) {
            return put("version", version);
        }

        public a_2 d(String language) {
            return put("language", language);
        }

        public a_2 e(String channel) {
            return put("channel", channel);
        }

        public a_2 i(String deviceId) {
            return put("device_id", deviceId);
        }

        public a_2 h(String installId) {
            return put("install_id", installId);
        }

        public a_2 a(b_2 region) {
            config.region = region;
            return this;
        }

        public a_2 a(Context context) {
            config.context = context;
            return this;
        }

        public c_2 a(int type) {
            config.type = type;
            return config;
        }
    }
}
