/*
 * Checks the JSON params the SDK gives the host at start, and those AccountParamsFactory builds
 * after a login. At start they hold AppLog's device id, the package name, logged_in false and no
 * visitor key. After a guest user is saved, logged_in and visitor are true and the user's null
 * galaxy_open_id shows up as an empty string.
 */
package com.ss.union.game.sdk.vcenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.vcenter.Entry;
import com.ss.union.game.sdk.vcenter.host.GameCenterHost;

import org.cocos2dx.javascript.GameStarter;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's account params, as the host gets them at start and as they are after a login. */
@RunWith(RobolectricTestRunner.class)
public class AccountParamsFactoryTest {
    @After
    public void leaveHost() {
        Entry.sHostContext = null;
    }

    @Test
    public void paramsCarryDevicePackageAndLoginState() throws Exception {
        GameCenterHost host = new GameCenterHost(RuntimeEnvironment.getApplication());
        GameStarter.start();
        // The host's params are filled asynchronously during start, so the test idles until they
        // arrive instead of reading them right away.
        GameStarter.idleUntil(() -> host.params != null);
        assertNotNull(AppLog.getDid());
        assertEquals(AppLog.getDid(), host.params.getString("device_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), host.params.getString("package"));
        assertFalse(host.params.getBoolean("logged_in"));
        assertFalse(host.params.has("visitor"));

        User user = new User();
        user.open_id = "open-1";
        user.token = "token-1";
        // A login_type of "guest" is what the params are expected to report as visitor true.
        user.login_type = "guest";
        user.galaxy_open_id = null;
        LGAccountDataUtil.saveUserData(user);
        // Parsing the string form checks the params as a host would read the text, where the null
        // galaxy_open_id must appear as "".
        JSONObject params = new JSONObject(AccountParamsFactory.buildAccountParams().toString());
        assertTrue(params.getBoolean("logged_in"));
        assertTrue(params.getBoolean("visitor"));
        assertEquals("", params.getString("galaxy_open_id"));
    }
}
