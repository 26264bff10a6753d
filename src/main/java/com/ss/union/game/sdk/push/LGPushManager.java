/*
 * Push entry point: init always runs core SDK init first and starts the push service only when
 * CPSHelper reports push enabled. getPushService applies the same check and returns the no-op
 * service otherwise.
 */
package com.ss.union.game.sdk.push;

import android.app.Application;

import com.ss.union.game.sdk.core.base.cps.CPSHelper;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.push.callback.IPushService;

public class LGPushManager {
    public static void init(Application application) {
        GameSdkCoreInit.init(application);
        if (CPSHelper.isPushEnable()) {
            BdPushService.getInstance().init(application);
        }
    }

    public static IPushService getPushService() {
        if (CPSHelper.isPushEnable()) {
            return BdPushService.getInstance();
        }
        return NoOpPushService.getInstance();
    }
}
