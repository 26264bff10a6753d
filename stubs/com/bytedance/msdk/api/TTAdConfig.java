// Plain stand-in for the ad network (not rebuilt): its start-up settings and the custom data
// (a JSON array of {"name","value"} items) it is given.
package com.bytedance.msdk.api;

public class TTAdConfig {
    String appId;
    String appName;
    boolean debug;
    String data;

    public String getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
