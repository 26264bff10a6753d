// Plain stand-in for the push service's app config (not rebuilt): what the app gave it at init.
package com.bytedance.push;

public class PushAppConfig {
    public final int appId;
    public final String channel;
    public final boolean debug;
    /** The push server's host. */
    public final String host;

    public PushAppConfig(int appId, String channel, boolean debug, String host) {
        this.appId = appId;
        this.channel = channel;
        this.debug = debug;
        this.host = host;
    }
}
