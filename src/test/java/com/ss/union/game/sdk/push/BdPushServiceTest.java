/*
 * Checks the push service the SDK exposes after GameStarter.start. Arrive and click events raised
 * on a plain thread must reach the game's listeners on the main looper with every field intact.
 * The launch, red badge and notification permission calls must show up in the started activities,
 * in BDPush's fields and in NotificationManager's enabled flag.
 */
package com.ss.union.game.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.push.BDPush;
import com.bytedance.push.PushBody;
import com.ss.union.game.sdk.push.callback.IPushService;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameStarter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BdPushServiceTest {
    /**
     * Each listener records this flag first, so the expected strings start with "true" only if
     * delivery was on the main thread.
     */
    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void pushedNotificationReachesTheGameOnTheMainThread() throws Exception {
        GameStarter.start();
        IPushService push = LGPushManager.getPushService();
        // The list is read on the test thread while listeners may write to it, so a copy-on-write
        // list is used.
        List<String> heard = new CopyOnWriteArrayList<>();
        push.setOnPushArriveListener((context, from, title, text, imageUrl, openUrl, id) ->
                heard.add(onMain() + " arrive " + from + " " + title + " " + text + " " + imageUrl + " " + openUrl + " " + id));
        push.setOnPushClickListener((context, from, title, text, imageUrl, openUri, id) ->
                heard.add(onMain() + " click " + from + " " + title + " " + text + " " + imageUrl + " " + openUri + " " + id));
        PushBody body = new PushBody();
        body.id = 7;
        body.title = "Gift";
        body.text = "Come back";
        body.imageUrl = "http://127.0.0.1/gift.png";
        body.open_url = "game://gift";
        Context app = RuntimeEnvironment.getApplication();
        // The events are raised off the main thread, with 2 as the source and body id 7.
        Thread pushThread = new Thread(() -> {
            BDPush.getService().arrive(app, 2, body);
            BDPush.getService().click(app, 2, body);
        });
        pushThread.start();
        pushThread.join(10_000);
        // Nothing is heard while the push thread runs, so the service posts listener calls to the
        // main looper instead of calling them directly.
        assertTrue(heard.isEmpty());
        // Idling the main looper delivers both posted calls, arrive first, then click.
        GameStarter.idleUntil(() -> heard.size() == 2);
        assertEquals(List.of("true arrive 2 Gift Come back http://127.0.0.1/gift.png game://gift 7",
                "true click 2 Gift Come back http://127.0.0.1/gift.png game://gift 7"), heard);
    }

    @Test
    public void launchActivityBadgeAndNotificationPermission() throws Exception {
        GameStarter.start();
        IPushService push = LGPushManager.getPushService();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Empties the queue of activities already started by GameStarter.start, so the next one
        // read is the launch activity.
        while (shadowApp.getNextStartedActivity() != null) {
            // drop the activities the start opened
        }
        push.startLaunchActivity(app);
        assertEquals(AppActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        push.enableRedBadgeWithDefaultStrategy(app, true);
        push.setRedBadgeNumber(app, 3);
        // The badge settings end up as fields on BDPush's service.
        assertTrue(BDPush.getService().redBadgeEnabled);
        assertEquals(3, BDPush.getService().redBadgeNumber);

        assertTrue(push.notificationPermissionEnable(app));
        // The permission answer follows the notification manager's enabled flag.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(push.notificationPermissionEnable(app));
    }
}
