/*
 * Checks that OhayooAccount.login called before the SDK is up sends nothing to JavaScript yet, and
 * that once launch finishes it answers login_cbk with code 0 and AppLog's device id as openid. The
 * guest is then saved both locally and in GameStarter.server's users, and anti-addiction puts
 * RealNameFragment on top.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OhayooAccountTest {
    @Test
    public void loginBeforeInitWaitsThenRunsTheSilentGuestLogin() throws Exception {
        GameStarter.newProcess();
        // The evaluated queue is static, so it is emptied to make only this test's calls count.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        OhayooAccount.login();
        // An empty queue here means the login is held until init rather than answered with an
        // error.
        assertEquals(0, Cocos2dxJavascriptJavaBridge.evaluated.size());

        AppActivity activity = GameStarter.launch();
        // received skips other calls until login_cbk arrives and fails if nothing comes within 10
        // seconds of a poll.
        JsonObject answer = JsonParser.parseString(OhayooSdkTest.received("login_cbk")).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals(AppLog.getDid(), answer.getAsJsonObject("data").get("openid").getAsString());

        // the guest is saved, and anti-addiction asks the unverified guest for a real name
        GameStarter.idleUntil(LGAccountDataUtil::isVisitor);
        GameStarter.idleUntil(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof RealNameFragment);
        // The server's users are keyed by open id, so this confirms the guest was created there.
        assertTrue(GameStarter.server.users.containsKey(LGAccountDataUtil.getCurrentUserOpenId()));
    }
}
