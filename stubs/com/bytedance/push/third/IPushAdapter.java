// Plain stand-in for the push service's channel adapter type (not rebuilt): what a phone maker's
// push channel offers the service.
package com.bytedance.push.third;

import android.content.Context;

public interface IPushAdapter {
    void registerPush(Context context, int pushId);

    void setAlias(Context context, String alias, int pushId);

    void unregisterPush(Context context, int pushId);

    boolean isPushAvailable(Context context, int pushId);

    boolean requestNotificationPermission(int pushId);

    void trackPush(Context context, int pushId, Object object);

    boolean checkThirdPushConfig(String tag, Context context) throws Exception;
}
