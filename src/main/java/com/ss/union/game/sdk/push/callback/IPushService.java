/*
 * Groups the calls a game makes on push: listeners for clicks and arrivals, badge control, a
 * permission check and opening the launch activity.
 */
package com.ss.union.game.sdk.push.callback;

import android.content.Context;

/**
 * The push API the game gets from LGPushManager.getPushService().
 */
public interface IPushService {
    void setOnPushClickListener(OnNotificationClickListener listener);

    void setOnPushArriveListener(OnPushMessageArriveListener listener);

    void enableRedBadgeWithDefaultStrategy(Context context, boolean enable);

    void setRedBadgeNumber(Context context, int count);

    boolean notificationPermissionEnable(Context context);

    void startLaunchActivity(Context context);
}
