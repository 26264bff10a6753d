/*
 * Checks which push service the SDK wires up after a start. With push on, the push configuration
 * carries app id 1001, channel "default", debug off and the online host, and BdPushService is
 * handed out; with cps.push_enable set false, no init log appears and NoOpPushService is handed
 * out. A third test runs PushComponent.init under a ":push" process name and checks that the event
 * headers then hold AppLog's device and install ids. Each test first resets the SDK's static state
 * through GameStarter.
 */
package com.ss.union.game.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.push.PushAppConfig;
import com.bytedance.push.PushServiceManager;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.component.PushComponent;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.cocos2dx.javascript.GameStarter;
import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LGPushManagerTest {
    /**
     * Scans the log Robolectric captured for tag LG_LOGGER; this message is the only sign of push
     * init the tests read, so a change to its text breaks both push tests.
     */
    private static boolean pushInitLogged() {
        return ShadowLog.getLogsForTag("LG_LOGGER").stream().anyMatch(item -> item.msg.contains("init Push Sdk finish..."));
    }

    @Test
    public void startWithPushOnInitialisesThePushService() throws Exception {
        GameStarter.start();
        PushAppConfig config = PushServiceManager.getConfiguration().getAppConfig();
        assertEquals(1001, config.appId);
        assertEquals("default", config.channel);
        assertFalse(config.debug);
        assertEquals(LGUris.onlineHost(), config.host);
        assertTrue(pushInitLogged());
        assertSame(BdPushService.getInstance(), LGPushManager.getPushService());
    }

    @Test
    public void startWithPushOffGivesTheNoOpService() throws Exception {
        // newProcess and launch are called separately here, unlike start, so the config edit falls
        // between the reset and the SDK init that AppActivity runs.
        GameStarter.newProcess();
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        // Reflect calls the non-public static section method and the returned JSONObject is edited
        // in place, so the edit only takes effect if ConfigManager keeps handing out that same
        // object during init.
        JSONObject cps = Reflect.onClass(ConfigManager.class).call("section", "cps").get();
        cps.put("push_enable", false);
        try {
            GameStarter.launch();
            assertFalse(pushInitLogged());
            assertSame(NoOpPushService.getInstance(), LGPushManager.getPushService());
        } finally {
            // Dropping the cached config removes the edited section, so a later test that skips
            // newProcess does not start with push off.
            Reflect.onClass(ConfigManager.class).set("config", null);
        }
    }

    @Test
    public void pushProcessHeadersTakeDidAndIid() throws Exception {
        GameStarter.start();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The process name is changed only around this init call and put back in finally, so the
        // rest of the test and later tests run as the main process again.
        ShadowApplication.setProcessName(app + ":push");
        try {
            PushComponent.init(RuntimeEnvironment.getApplication());
        } finally {
            ShadowApplication.setProcessName(app);
        }
        JSONObject headers = EventJSONHeaders.getInstance().toJSONObject();
        assertEquals(AppLog.getDid(), headers.getString("device_id"));
        assertEquals(AppLog.getIid(), headers.getString("install_id"));
    }
}
