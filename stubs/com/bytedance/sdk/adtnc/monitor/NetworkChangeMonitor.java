// Small working replacement of the host-scheduling library's network monitor: a connectivity change
// broadcast tells the listener.
package com.bytedance.sdk.adtnc.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.sdk.adtnc.api.TncListener;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

public class NetworkChangeMonitor {
    private TncListener listener;

    public NetworkChangeMonitor(TncConfig config) {
        this(config, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    protected NetworkChangeMonitor(TncConfig config, String action) {
        config.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener != null) {
                    listener.onChange(false);
                }
            }
        }, new IntentFilter(action));
    }

    public void setListener(TncListener listener) {
        this.listener = listener;
    }
}
