// Plain stand-in for the push service's keep-alive hook type (not rebuilt), which AKeeperImpl fills.
package com.bytedance.push.alive;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

public interface KeepAliveHook {
    /** Starts keeping the push processes alive. */
    void startKeepAlive(Context context, Handler aliveMessageObserver);

    /** Whether keep-alive is on. */
    boolean isKeepAliveOn();

    /** Whether the manifest declares the push components. */
    boolean checkComponents(Context context, String device) throws PackageManager.NameNotFoundException;

    /** Turns the message receiver on or off as the settings say. */
    void updateMessageReceiver(Context context);
}
