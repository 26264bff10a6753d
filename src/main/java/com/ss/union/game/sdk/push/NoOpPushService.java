/*
 * Implements IPushService with methods that only log "Push is not open". It is a lazily created
 * singleton reached through a holder class, which LGPushManager hands out when push is disabled.
 */
package com.ss.union.game.sdk.push;

import android.content.Context;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.push.callback.IPushService;
import com.ss.union.game.sdk.push.callback.OnNotificationClickListener;
import com.ss.union.game.sdk.push.callback.OnPushMessageArriveListener;

public class NoOpPushService implements IPushService {

  private static class NoOpPushHolder {
    static NoOpPushService INSTANCE = new NoOpPushService();
  }

  public static NoOpPushService getInstance() {
    return NoOpPushHolder.INSTANCE;
  }

  @Override
  public void setOnPushClickListener(OnNotificationClickListener listener) {
    LogUtils.log("Push is not open");
  }

  @Override
  public void setOnPushArriveListener(OnPushMessageArriveListener listener) {
    LogUtils.log("Push is not open");
  }

  @Override
  public void enableRedBadgeWithDefaultStrategy(Context context, boolean enable) {
    LogUtils.log("Push is not open");
  }

  @Override
  public void setRedBadgeNumber(Context context, int count) {
    LogUtils.log("Push is not open");
  }

  @Override
  public boolean notificationPermissionEnable(Context context) {
    LogUtils.log("Push is not open");
    // Reports false whatever the device setting is, so callers cannot tell disabled push from
    // disabled notifications.
    return false;
  }

  @Override
  public void startLaunchActivity(Context context) {
    LogUtils.log("Push is not open");
  }
}
