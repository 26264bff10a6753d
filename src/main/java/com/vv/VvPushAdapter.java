/*
 * Connects the vivo PushClient SDK to the push framework's IPushAdapter contract. Registration
 * initializes the client and turns push on. The SDK callback then reads the registration id and
 * posts it to the main thread, where sendToken passes it to the framework token handler under the
 * channel id from getVvPush. getVvPush looks that id up once by this class's name and caches it in
 * a static field. Failures go to the framework monitor with code 104 when turning push on fails
 * and 102 when the token is empty.
 */
package com.vv;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.push.utility.PushLogger;
import com.bytedance.push.PushServiceManager;
import com.bytedance.push.third.IPushAdapter;
import com.bytedance.push.third.PushChannelHelper;
import com.bytedance.push.utils.PushUtils;
import com.ss.android.message.AppContextHolder;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VvPushAdapter implements IPushAdapter {
    private static final String TAG = "VivoPush";

    /**
     * -1 means the channel id has not been looked up yet; a lookup that itself returned -1 would
     * be repeated on every call.
     */
    private static int VV_PUSH = -1;

    /**
     * Bound to the main looper, so the token is delivered on the main thread whatever thread the
     * SDK callback runs on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static int getVvPush() {
        if (VV_PUSH == -1) {
            // The key is the fully qualified class name, so moving or renaming this class changes
            // which channel id is found.
            VV_PUSH = PushChannelHelper.getInstance(AppContextHolder.getContext()).getChannelId(VvPushAdapter.class.getName());
        }
        return VV_PUSH;
    }

    @Override
    public void registerPush(final Context context, final int pushId) {
        try {
            PushServiceManager.getLogger().info(TAG, "registerVivoPush");

            // When checkManifest throws in debug mode, the outer catch swallows it and initialize
            // and turnOnPush never run.
            if (PushServiceManager.getLogger().isDebug()) {
                PushClient.getInstance(context).checkManifest();
            }

            PushClient.getInstance(context.getApplicationContext()).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) { // 状态码 0代表成功 其他值代表异常
                    String message;
                    // A non-zero state is reported to the monitor as code 104, with the state as
                    // its detail text.
                    if (state != 0) {
                        message = "打开push异常[" + state + "] ，请查看解决方案> https://dev.vivo.com.cn/documentCenter/doc/226";
                        PushServiceManager.getMonitor().onRegisterFailed(pushId, 104, String.valueOf(state), "vivo 通道注册失败");
                        PushServiceManager.getLogger().error(TAG, message);
                    } else {
                        message = "打开push成功";
                        PushServiceManager.getLogger().info(TAG, message);
                    }
                    // The id is read even after a failed state, so an id the client already holds
                    // is still forwarded; empty ids are dropped.
                    String regId = PushClient.getInstance(context).getRegId();
                    PushServiceManager.getLogger().debug(TAG, "token = " + regId);
                    if (!TextUtils.isEmpty(regId)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendToken(context, regId);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAlias(Context context, String alias, int pushId) {
        try {
            PushServiceManager.getLogger().info(TAG, "setAlias alias = " + alias);
            // The bind result is only logged; a failed alias binding is not reported to the
            // monitor.
            PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    PushLogger.debug(TAG, "onStateChanged() called with: i = [" + state + "]");
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void unregisterPush(Context context, int pushId) {
        try {
            // The turn-off result is only logged, and any throwable here is swallowed without
            // logging.
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    PushLogger.debug(TAG, "onStateChanged() called with: i = [" + state + "]");
                }
            });
            PushServiceManager.getLogger().info(TAG, "unregisterPush");
        } catch (Throwable th) {
        }
    }

    @Override
    public boolean isPushAvailable(Context context, int pushId) {
        // Short-circuit order means the SDK support query runs only on API 23+ devices that
        // PushUtils accepts.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PushUtils.isDeviceSupported() && PushClient.getInstance(context.getApplicationContext()).isSupport();
    }

    @Override
    public boolean requestNotificationPermission(int pushId) {
        // This adapter never asks for notification permission.
        return false;
    }

    @Override
    public void trackPush(Context context, int pushId, Object object) {

    }

    /**
     * A null context drops the token; an empty token is reported as 102 only when the token
     * handler's shouldReport allows it.
     */
    public static void sendToken(Context context, String token) {
        if (context == null) {
            return;
        }

        if (!TextUtils.isEmpty(token)) {
            PushServiceManager.getTokenHandler().onTokenReceived(context, getVvPush(), token);
        } else if (PushServiceManager.getTokenHandler().shouldReport(context)) {
            PushServiceManager.getMonitor().onRegisterFailed(getVvPush(), 102, "0", "token is empty");
        }
    }

    @Override
    public boolean checkThirdPushConfig(String tag, Context context) throws Exception {
        // Only VivoPushException becomes false; any other exception from checkManifest propagates
        // to the caller.
        try {
            PushClient.getInstance(context).checkManifest();
            return true;
        } catch (VivoPushException e) {
            PushLogger.error(tag, "VivoPush Errcode = " + e.getCode() + " " + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }
}
