/*
 * Checks how the AppLog component wires ids and modules once the game has started. The device and
 * install ids must appear in the common network URL parameters, the event JSON headers and the
 * AppLog header. Init steps must reach the ad component without a reflection error. An OAID and an
 * AB config that AppLog supplies on a fresh launch must reach the event headers and a newly
 * registered listener. Log lines are searched through Robolectric's captured LG_LOGGER output.
 */
package com.ss.union.game.sdk.core.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.cocos2dx.javascript.GameStarter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLogComponentTest {
    /**
     * Returns true when any captured LG_LOGGER message contains the text, anywhere in the message.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LG_LOGGER")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void idsReachHeadersParamsAndAppLog() throws Exception {
        GameStarter.start();
        Map<String, String> params = CoreNetClient.commonUrlParams();
        assertEquals(AppLog.getDid(), params.get("bd_did"));
        assertEquals(AppLog.getIid(), params.get("iid"));
        // "aid" carries the ap id and "app_id" the lg id, matching the 1001 and 1000 that
        // AppIdManagerTest expects from resources.
        assertEquals("1001", params.get("aid"));
        assertEquals("1000", params.get("app_id"));
        assertEquals("default", params.get("channel"));
        assertEquals("com.u14.hudun", params.get("package"));
        assertEquals("android", params.get("device_platform"));

        JSONObject headers = EventJSONHeaders.getInstance().toJSONObject();
        assertEquals(AppLog.getDid(), headers.getString("device_id"));
        assertEquals(AppLog.getIid(), headers.getString("install_id"));
        assertEquals("2300", AppLog.getHeaderValue("lg_sdk_version"));
        // The component is expected to log the resumed game activity, which shows that its
        // lifecycle hook ran.
        assertTrue(logged("onResume org.cocos2dx.javascript.AppActivity"));
    }

    @Test
    public void modulesAreReachedFromTheSteps() throws Exception {
        GameStarter.start();
        // The absence of this message means the ad component's init() was reached without a
        // reflection failure.
        assertFalse(logged("Ad component reflect exception. init()"));
        assertEquals(TTAdSdk.getAdManager().getSDKVersion(), TTAdComponent.getSDKVersion());
    }

    @Test
    public void theOaidAndTheAbConfigReachTheirListeners() throws Exception {
        List<JSONObject> heard = new ArrayList<>();
        GameStarter.start();
        LGSDKCore.registerAbConfigGetListener(heard::add);
        // A condition that is always true drains pending work once, so any late delivery would
        // already be in heard.
        GameStarter.idleUntil(() -> true);
        // Without an AB config or an OAID from AppLog, the listener hears nothing and the headers
        // have no "oaid" key.
        assertTrue(heard.isEmpty());
        assertFalse(EventJSONHeaders.getInstance().toJSONObject().has("oaid"));

        // The fields on AppLog are set between newProcess and launch, so the new launch picks them
        // up.
        GameStarter.newProcess();
        AppLog.oaid = "0a1d-test";
        AppLog.abConfig = new JSONObject().put("lg_ab_group", "b");
        GameStarter.launch();
        // The OAID arrives asynchronously, so the test waits until the header appears instead of
        // checking at once.
        GameStarter.idleUntil(() -> EventJSONHeaders.getInstance().toJSONObject().has("oaid"));
        assertEquals("0a1d-test", EventJSONHeaders.getInstance().toJSONObject().getString("oaid"));
        LGSDKCore.registerAbConfigGetListener(heard::add);
        // A listener registered after the config arrived gets it at once. heard ends with exactly
        // one entry, so the listener from the first launch is not called.
        assertEquals(List.of(AppLog.abConfig), heard);
    }
}
