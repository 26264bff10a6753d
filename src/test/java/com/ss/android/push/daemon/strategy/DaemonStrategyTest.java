/*
 * Checks that DaemonStrategy, given a config that names NotifyIntentService and PushService as its
 * two process services, starts and binds a service on each call. start launches PushService with
 * the action start_by_daemon_action and adds one bound connection. startAlternate launches
 * NotifyIntentService and brings the bound connections to two.
 */
package com.ss.android.push.daemon.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.message.NotifyIntentService;
import com.ss.android.push.daemon.DaemonConfig;
import com.ss.android.push.daemon.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DaemonStrategyTest {
    @Test
    public void startAndStartAlternateStartAndBindTheOtherProcessService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        DaemonConfig config = new DaemonConfig(new DaemonConfig.ProcessConfig(NotifyIntentService.class.getName()),
                new DaemonConfig.ProcessConfig(PushService.class.getName()));
        DaemonStrategy strategy = new DaemonStrategy();

        strategy.start(app, config);
        Intent started = shadowApp.getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("start_by_daemon_action", started.getAction());
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        // Clearing the started list makes the next getNextStartedService return the service
        // started by startAlternate, not the one from start.
        shadowApp.clearStartedServices();

        strategy.startAlternate(app, config);
        assertEquals(NotifyIntentService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(2, shadowApp.getBoundServiceConnections().size());
        // Runs any main-looper work the two calls posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
