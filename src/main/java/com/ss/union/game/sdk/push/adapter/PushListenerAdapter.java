/*
 * Forwards push clicks and arrivals to whichever game listeners are currently set, and opens the
 * app's launch activity. It implements both listener interfaces itself, so it can be registered
 * once while the game swaps its own listeners through the setters.
 */
package com.ss.union.game.sdk.push.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.push.callback.OnNotificationClickListener;
import com.ss.union.game.sdk.push.callback.OnPushMessageArriveListener;
import com.ss.union.game.sdk.push.log.PushLog;

/**
 * Holds the game's push listeners and hands them the notifications clicked and the pushes that
 * arrive; opens the app's launch activity.
 */
public class PushListenerAdapter implements OnNotificationClickListener, OnPushMessageArriveListener {
    /**
     * Volatile because the setters and the push callbacks may run on different threads.
     */
    private volatile OnNotificationClickListener clickListener;
    private volatile OnPushMessageArriveListener arriveListener;

    public void setNotificationClickListener(OnNotificationClickListener listener) {
        clickListener = listener;
    }

    public void setPushArriveListener(OnPushMessageArriveListener listener) {
        arriveListener = listener;
    }

    @Override
    public void onNotificationClick(Context context, int from, String title, String text, String imageUrl, Uri openUri, long id) {
        // The listener is read once into a local, so clearing it between the check and the call
        // cannot lead to a call on null. With no listener set, the event is dropped.
        OnNotificationClickListener listener = clickListener;
        if (listener != null) {
            listener.onNotificationClick(context, from, title, text, imageUrl, openUri, id);
        }
    }

    @Override
    public void onPushArrive(Context context, int from, String title, String text, String imageUrl, String openUrl, long id) {
        OnPushMessageArriveListener listener = arriveListener;
        if (listener != null) {
            listener.onPushArrive(context, from, title, text, imageUrl, openUrl, id);
        }
    }

    public void startLaunchActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            PushLog.log("no launch activity in " + context.getPackageName());
            return;
        }
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
