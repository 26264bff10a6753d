// Small working replacement for the push daemon's service (in the ":pushservice" process): it stays
// started and takes binds, so a peer process that binds it learns when this process goes.
package com.ss.android.push.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bytedance.common.push.utility.PushLogger;

public class PushService extends Service {
    /** Starts this service; a start the system refuses is only logged. */
    public static void wake(Context context, String reason) {
        try {
            context.startService(new Intent(context, PushService.class).setAction(reason));
        } catch (RuntimeException e) {
            PushLogger.error("PushService", "can't start for " + reason + ": " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
