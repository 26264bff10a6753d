/*
 * init() runs the set-up once. The first call prepares the core and starts CoreComponent; later
 * calls only register their callback and log. Callbacks wait in a list until CoreComponent reports
 * success. At that point the ids are stored, the flag is set, each waiting callback is told and
 * the list is cleared. After success, addSdkInitCallback calls a new callback at once with the
 * stored ids instead of queuing it.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the SDK's init flow once and tells every init callback when it succeeded; a callback given
 * after that is told at once.
 */
public class SdkInitProvider {
    private static final List<LGSdkInitCallback> callbacks = new CopyOnWriteArrayList<>();
    private static boolean started;
    /**
     * Volatile so isSdkInitSuccess can read it without taking the class lock.
     */
    private static volatile boolean sdkInitSuccess;
    private static String[] ids;

    public static synchronized void init(Context context, LGSdkInitCallback callback) {
        addSdkInitCallback(callback);
        if (started) {
            LogUtils.log("LGSDKCore.init called again: the SDK is already " + (sdkInitSuccess ? "initialized" : "initializing"));
            return;
        }
        started = true;
        GameSdkCoreInit.init((Application) context.getApplicationContext());
        CoreComponent.init(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String uuid) {
                synchronized (SdkInitProvider.class) {
                    // Ids and flag change under the class lock, so a callback added at the same
                    // moment either sees success and gets these ids, or is already in the list
                    // before the loop below.
                    ids = new String[]{did, iid, ssid, uuid};
                    sdkInitSuccess = true;
                }
                // Runs outside the lock; the copy-on-write list lets the loop walk a snapshot
                // while others add.
                for (LGSdkInitCallback cb : callbacks) {
                    cb.onInitSuccess(did, iid, ssid, uuid);
                }
                callbacks.clear();
            }
        }, null);
    }

    public static synchronized void addSdkInitCallback(LGSdkInitCallback callback) {
        if (callback == null) {
            return;
        }
        if (sdkInitSuccess) {
            callback.onInitSuccess(ids[0], ids[1], ids[2], ids[3]);
        } else {
            callbacks.add(callback);
        }
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }
}
