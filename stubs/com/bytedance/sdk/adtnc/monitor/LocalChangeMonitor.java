// Small working replacement of the host-scheduling library's locale monitor: a locale change
// broadcast tells the listener.
package com.bytedance.sdk.adtnc.monitor;

import android.content.Intent;

import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

public class LocalChangeMonitor extends NetworkChangeMonitor {
    public LocalChangeMonitor(TncConfig config) {
        super(config, Intent.ACTION_LOCALE_CHANGED);
    }
}
