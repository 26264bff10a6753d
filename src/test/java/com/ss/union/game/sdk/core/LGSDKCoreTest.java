/*
 * Checks the SDK start-up flow as it runs inside the test game. The steps are recovered from "Flow
 * Next" lines that the flow logs under LG_LOGGER, and the test checks that every init step runs
 * once and in order. The registered init callback must get the success flag and the four AppLog
 * ids. Then a "sdkInit" call must be evaluated on the JavaScript bridge. A second init must answer
 * with the same ids without running the steps again. A separate test checks that the splash flow
 * calls back after its own single step.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.cocos2dx.javascript.GameStarter;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LGSDKCoreTest {
    /**
     * Turns each "Flow Next" log line into a simple step class name. It cuts off the init.step
     * package prefix and any "@…" suffix, so "Flow Next
     * com.ss.union.game.sdk.core.init.step.InitEnvStep@1a2b" yields "InitEnvStep".
     */
    private static List<String> stepsRun() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LG_LOGGER")) {
            if (item.msg.startsWith("Flow Next ")) {
                steps.add(item.msg.substring("Flow Next com.ss.union.game.sdk.core.init.step.".length()).replaceAll("@.*", ""));
            }
        }
        return steps;
    }

    @Test
    public void startRunsEveryStepThenTellsTheGame() throws Exception {
        // Resets the simulated process, and the next line empties the bridge's queue, so only this
        // launch's steps and JavaScript calls are seen.
        GameStarter.newProcess();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        List<String> heard = new ArrayList<>();
        LGSDKCore.addSdkInitCallback((did, iid, ssid, uuid) -> heard.add(LGSDKCore.isSdkInitSuccess() + " " + did + " " + iid + " " + ssid + " " + uuid));

        GameStarter.launch();
        assertEquals(List.of("InitConfigStep", "InitEnvStep", "AppLogInitStep", "InitSettingsStep", "InitAccountStep",
                "InitDeviceStep", "InitNetworkStep", "InitRealNameStep", "InitPluginStep", "InitFinishStep"), stepsRun());
        String ids = AppLog.getDid() + " " + AppLog.getIid() + " " + AppLog.getSsid() + " " + AppLog.getUserUniqueID();
        assertEquals(List.of("true " + ids), heard);
        // The JavaScript call may be queued after launch returns, so the poll waits up to 10
        // seconds. A null result fails the assertion and prints the value it got.
        String js = Cocos2dxJavascriptJavaBridge.evaluated.poll(10, TimeUnit.SECONDS);
        assertTrue(js, js.startsWith("CallHelper.call(\"sdkInit\""));

        LGSdkInitCallback again = (did, iid, ssid, uuid) -> heard.add("again " + did + " " + iid + " " + ssid + " " + uuid);
        // Once init has succeeded, a new callback is answered at once with the same ids. The step
        // count stays at 10, so the flow is not run a second time.
        LGSDKCore.init(RuntimeEnvironment.getApplication(), again);
        assertEquals(List.of("true " + ids, "again " + ids), heard);
        assertEquals(10, stepsRun().size());
    }

    @Test
    public void splashInitFinishesAfterItsStep() {
        List<String> finished = new ArrayList<>();
        // When the splash callback runs, the log holds only the splash step, so the list ends up
        // with exactly one entry.
        CoreComponent.initSplash(() -> finished.add(String.join(",", stepsRun())));
        assertEquals(List.of("SplashInitStep"), finished);
    }
}
