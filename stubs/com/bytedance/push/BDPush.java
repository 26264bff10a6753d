// Plain stand-in for the push service (not rebuilt): init keeps the app's config (app id, channel,
// debug flag, the server host it is given); the service keeps its listeners and red-badge state and
// hands a PushBody to the listeners when a run or test delivers one (arrive / click).
package com.bytedance.push;

import android.app.Application;
import android.content.Context;

import com.bytedance.common.push.utility.PushLogger;
import com.ss.android.message.AppContextHolder;

public class BDPush {
    private static final BDPush SERVICE = new BDPush();

    private volatile OnPushClickListener clickListener;
    private volatile OnPushArriveListener arriveListener;
    public volatile boolean redBadgeEnabled;
    public volatile int redBadgeNumber;

    public static void initOnApplication(Application application, int appId, String channel, boolean debug, String host) {
        AppContextHolder.init(application);
        PushLogger.setLoggable(debug);
        PushServiceManager.getConfiguration().setAppConfig(new PushAppConfig(appId, channel, debug, host));
    }

    public static BDPush getService() {
        return SERVICE;
    }

    public void setOnPushClickListener(OnPushClickListener listener) {
        clickListener = listener;
    }

    public void setOnPushArriveListener(OnPushArriveListener listener) {
        arriveListener = listener;
    }

    public void enableRedBadgeWithDefaultStrategy(Context context, boolean enabled) {
        redBadgeEnabled = enabled;
    }

    public void setRedBadgeNumber(Context context, int number) {
        redBadgeNumber = number;
    }

    /** A push message arrives from channel {@code from}. */
    public void arrive(Context context, int from, PushBody body) {
        OnPushArriveListener listener = arriveListener;
        if (listener != null) {
            listener.onPushArrive(context, from, body);
        }
    }

    /** The player taps the notification of a push from channel {@code from}. */
    public void click(Context context, int from, PushBody body) {
        OnPushClickListener listener = clickListener;
        if (listener != null) {
            listener.onPushClick(context, from, body);
        }
    }
}
