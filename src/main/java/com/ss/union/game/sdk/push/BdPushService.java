/*
 * Wraps the push library for the SDK. init starts the library, then either starts AppLog outside
 * the main process, forwarding did, iid and oaid into the event headers, or runs
 * MainProcessPushInit in the main process. Library click and arrive events flow through
 * setupCallbacks into one shared PushListenerAdapter. Listeners registered by callers are wrapped
 * so that they run on the main thread. A single instance is created lazily through a holder class.
 */
package com.ss.union.game.sdk.push;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.bytedance.push.BDPush;
import com.bytedance.push.OnPushArriveListener;
import com.bytedance.push.OnPushClickListener;
import com.bytedance.push.PushBody;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.push.adapter.PushListenerAdapter;
import com.ss.union.game.sdk.push.callback.IPushService;
import com.ss.union.game.sdk.push.callback.OnNotificationClickListener;
import com.ss.union.game.sdk.push.callback.OnPushMessageArriveListener;
import com.ss.union.game.sdk.push.log.PushLog;
import com.ss.union.game.sdk.push.main.MainProcessPushInit;

public class BdPushService implements IPushService {


  /**
   * Sits between both directions: library callbacks feed events in, and the setters below install
   * the caller listeners that receive them.
   */
  private PushListenerAdapter pushAdapter = new PushListenerAdapter();

  private static class BdPushHolder {
    static BdPushService INSTANCE = new BdPushService();
  }

  public static BdPushService getInstance() {
    return BdPushHolder.INSTANCE;
  }

  private BdPushService() {

  }

  /**
   * A failure in initPush is caught and logged, so the process-specific branch below still runs
   * even when the push library failed to start.
   */
  public void init(Application application) {
    initPush(application, AppIdManager.apAppID(), ConfigManager.AppConfig.appChannel(),
        ConfigManager.PushConfig.isDebug());
    // Outside the main process AppLog is started here so that event headers get device and install
    // ids and the oaid.
    if (!ProcessUtils.isMainProcess(application)) {
      AppLogManager.getInstance()
          .init(application, AppIdManager.apAppID(), ConfigManager.AppConfig.appChannel(), true);
      AppLogManager.getInstance()
          .registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
              EventJSONHeaders.getInstance().updateDid(did);
              EventJSONHeaders.getInstance().updateIid(iid);
            }
          });

      AppLogManager.getInstance()
          .registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
              EventJSONHeaders.getInstance().updateOaid(oaid);
            }
          });
    } else {
      MainProcessPushInit.init();
    }
  }

  /**
   * Defers each click to the main thread. A null wrapped listener is accepted, and its events are
   * silently dropped when they fire.
   */
  private static class MainThreadClickListener implements OnNotificationClickListener {

    private OnNotificationClickListener listener;

    public MainThreadClickListener(OnNotificationClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onNotificationClick(final Context context, final int from, final String title,
        final String text, final String imageUrl, final Uri openUri, final long id) {
      MainThreadExecutor.post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onNotificationClick(context, from, title, text, imageUrl, openUri, id);
          }
        }
      });
    }
  }

  private static class MainThreadArriveListener implements OnPushMessageArriveListener {

    private OnPushMessageArriveListener listener;

    public MainThreadArriveListener(OnPushMessageArriveListener listener) {
      this.listener = listener;
    }

    @Override
    public void onPushArrive(final Context context, final int from, final String title, final String text,
        final String imageUrl, final String openUrl, final long id) {
      MainThreadExecutor.post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onPushArrive(context, from, title, text, imageUrl, openUrl, id);
          }
        }
      });
    }
  }

  @Override
  public void setOnPushClickListener(OnNotificationClickListener listener) {
    // Each call wraps the new listener in a fresh main-thread wrapper before handing it to the
    // adapter.
    pushAdapter.setNotificationClickListener(new MainThreadClickListener(listener));
  }

  @Override
  public void setOnPushArriveListener(OnPushMessageArriveListener listener) {
    pushAdapter.setPushArriveListener(new MainThreadArriveListener(listener));
  }

  @Override
  public void enableRedBadgeWithDefaultStrategy(Context context, boolean enabled) {
    BDPush.getService().enableRedBadgeWithDefaultStrategy(context, enabled);
  }

  @Override
  public void setRedBadgeNumber(Context context, int unReadCount) {
    // 角标
    BDPush.getService().setRedBadgeNumber(context, unReadCount);
  }

  @Override
  public boolean notificationPermissionEnable(Context context) {
    // Reads the system notification setting directly; the push library is not involved.
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  @Override
  public void startLaunchActivity(Context context) {
    pushAdapter.startLaunchActivity(context);
  }

  private void initPush(Application application, String appId, String channel, boolean debug) {
    try {
      // appId must parse as a decimal int. A non-numeric id throws, is caught below, and leaves
      // both the library and setupCallbacks uninitialised.
      int appIdCode = Integer.parseInt(appId);
      BDPush.initOnApplication(application, appIdCode, channel, debug, LGUris.onlineHost());
      setupCallbacks();

      PushLog.log("init Push Sdk finish...");

    } catch (Exception e) {
      PushLog.log("Init Push Sdk Error..." + e.getMessage());
    }
  }

  private void setupCallbacks() {
    BDPush.getService().setOnPushClickListener(new OnPushClickListener() {
      @Override
      public void onPushClick(Context context, int from, PushBody pushBody) {
        PushLog.log("current process : " + ProcessUtils.getCurrentProcessName());
        // A null body is ignored. A missing open_url becomes an empty Uri rather than null,
        // whereas the arrive path passes open_url through unchanged.
        if (pushBody != null) {
          pushAdapter.onNotificationClick(context, from, pushBody.title, pushBody.text,
              pushBody.imageUrl,
              Uri.parse(pushBody.open_url == null ? "" : pushBody.open_url), pushBody.id);
        }
      }
    });

    BDPush.getService().setOnPushArriveListener(new OnPushArriveListener() {
      @Override
      public void onPushArrive(Context context, int from, PushBody pushBody) {
        PushLog.log("current process : " + ProcessUtils.getCurrentProcessName());
        if (pushBody != null) {
          pushAdapter.onPushArrive(context, from, pushBody.title, pushBody.text, pushBody.imageUrl,
              pushBody.open_url, pushBody.id);
        }
      }
    });
  }
}
