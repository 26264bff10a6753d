// Small working replacement for the push library's system-event receiver (in the ":push" process):
// boot, network, storage, power, screen and package events wake the push daemon's service.
package com.ss.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.android.push.daemon.PushService;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushService.wake(context, intent.getAction());
    }
}
