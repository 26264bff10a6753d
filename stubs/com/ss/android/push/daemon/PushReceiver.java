// Small working replacement for the push daemon's receiver (in the ":pushservice" process): a
// broadcast to it wakes the daemon's service.
package com.ss.android.push.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushService.wake(context, intent.getAction());
    }
}
