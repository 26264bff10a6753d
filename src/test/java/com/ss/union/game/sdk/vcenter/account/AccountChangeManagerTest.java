/*
 * Checks how account switches reported by a GameCenterHost reach AccountChangeManager's listeners.
 * A switch flagged true notifies no one, even after an activity resumes. A switch flagged false is
 * held until the next activity is set up; then the listener hears exactly one "switch" and the
 * one-key login page is on top, because the login section was set to dialog login with silent
 * login off.
 */
package com.ss.union.game.sdk.vcenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.vcenter.Entry;
import com.ss.union.game.sdk.vcenter.account.callback.IGameCenterAccountChangeListener;
import com.ss.union.game.sdk.vcenter.host.GameCenterHost;

import org.cocos2dx.javascript.GameStarter;
import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The host's account switches, as the SDK hears them from the host. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeManagerTest {
    /**
     * Each callback adds one entry, so the list shows both how many switches were heard and when.
     */
    private final List<String> heard = new ArrayList<>();
    private final IGameCenterAccountChangeListener listener = () -> heard.add("switch");

    /**
     * Runs after every test: resets the static host context and unregisters the listener, since
     * the manager is a singleton whose registrations outlive this test instance.
     */
    @After
    public void leaveHost() {
        Entry.sHostContext = null;
        AccountChangeManager.getInstance().removeAccountChangeListener(listener);
    }

    @Test
    public void aSwitchInTheHostLogsInAgainOnTheNextResume() throws Exception {
        GameCenterHost host = new GameCenterHost(RuntimeEnvironment.getApplication());
        GameStarter.start();
        JSONObject login = Reflect.onClass(ConfigManager.class).call("section", "login").get();
        login.put("silent_login", false).put("dialog_login", true);
        AccountChangeManager.getInstance().addAccountChangeListener(listener);

        // a switch the game's own login caused goes through the ipc callbacks
        host.switchAccount(true);
        // Idling runs the work switchAccount posted before any activity is set up, so the
        // assertion below sees the settled result.
        shadowOf(Looper.getMainLooper()).idle();
        // An activity resume with only the game-caused switch pending; the list must still be
        // empty afterwards.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(heard.isEmpty());

        host.switchAccount(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Directly after the false switch nothing is heard yet; delivery waits for the activity
        // set up on the next line.
        assertTrue(heard.isEmpty());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of("switch"), heard);
        // top idles the looper once more and reads the fragment in android.R.id.content, where the
        // login page is placed.
        assertTrue(GameStarter.top(next) instanceof OneKeyLoginFragment);
    }
}
