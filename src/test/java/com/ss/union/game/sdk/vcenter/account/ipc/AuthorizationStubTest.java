/*
 * Drives the SDK's authorization stub from the host side: GameCenterHost gets the service at start
 * and calls it with a callback whose answers it records as "success code message" strings.
 * Receipts are put on GameStarter.server as receipt-to-galaxy-id pairs; a known receipt logs the
 * user in or binds the guest, while an unknown one is answered with failure 10003 and leaves the
 * saved user untouched. The second test also covers guest login, continued auto-login, a failure
 * passed to the global login callback, and force logout ending this app's processes.
 */
package com.ss.union.game.sdk.vcenter.account.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.vcenter.Entry;
import com.ss.union.game.sdk.vcenter.host.GameCenterHost;

import org.cocos2dx.javascript.GameStarter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** The host's calls over the authorization stub the SDK hands it at start. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationStubTest {
    /**
     * Set by start for each test; its service and callback fields are used once the SDK has handed
     * the stub over.
     */
    private GameCenterHost host;

    /**
     * Resets the static Entry.sHostContext so one test's host does not carry into the next.
     */
    @After
    public void leaveHost() {
        Entry.sHostContext = null;
    }

    @Test
    public void hostAuthorizesTheLogin() throws Exception {
        start();
        // The server maps receipt-1 to galaxy-1, and the user saved by this authorization is
        // expected to carry that galaxy id.
        GameStarter.server.receipts.put("receipt-1", "galaxy-1");
        host.service.onAuthorizationSuccess(GameCenterHost.result("receipt-1"), host.callback);
        // Answers arrive asynchronously, so the test waits on the answer count; "true 0 " is
        // success, code 0 and an empty message.
        GameStarter.idleUntil(() -> host.answers.size() == 1);
        assertEquals("true 0 ", host.answers.get(0));
        assertTrue(LGAccountDataUtil.isLogined());
        assertEquals("galaxy-1", LGAccountDataUtil.getCurrentUserLocal().galaxy_open_id);

        // "forged" has no entry in receipts, so the login is refused and the user saved by the
        // first login keeps galaxy-1.
        host.service.onAuthorizationSuccess(GameCenterHost.result("forged"), host.callback);
        GameStarter.idleUntil(() -> host.answers.size() == 2);
        assertEquals("false 10003 请求失败: 授权失败，请重试", host.answers.get(1));
        assertEquals("galaxy-1", LGAccountDataUtil.getCurrentUserLocal().galaxy_open_id);
    }

    @Test
    public void hostCallsReachTheirCallbacks() throws Exception {
        start();
        List<String> failures = new ArrayList<>();
        AccountServiceImpl.getInstance().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User user, int method) {
            }

            @Override
            public void onFail(LGSDKResult result, int method) {
                // Records the code and login method of each failure reported to the global
                // callback; the expected "-7 1" means the failure below is reported with method 1.
                failures.add(result.getCode() + " " + method);
            }
        });
        // A guest login comes first so that the bind below applies to a visitor rather than
        // creating a new user.
        host.service.onGuestNormalLogin(host.callback);
        GameStarter.idleUntil(() -> host.answers.size() == 1);
        assertTrue(LGAccountDataUtil.isVisitor());
        String guest = LGAccountDataUtil.getCurrentUserOpenId();

        // the guest binds the host's account and stays the same user
        GameStarter.server.receipts.put("receipt-2", "galaxy-2");
        host.service.onAuthorizationBind(GameCenterHost.result("receipt-2"), host.callback);
        GameStarter.idleUntil(() -> host.answers.size() == 2);
        assertEquals(guest, LGAccountDataUtil.getCurrentUserOpenId());
        assertEquals("galaxy-2", LGAccountDataUtil.getCurrentUserLocal().galaxy_open_id);

        host.service.onContinueAutoLogin(host.callback);
        GameStarter.idleUntil(() -> host.answers.size() == 3);
        assertEquals(List.of("true 0 ", "true 0 ", "true 0 "), host.answers);
        assertEquals(guest, LGAccountDataUtil.getCurrentUserOpenId());

        // No idling follows, so the failure must reach the global callback synchronously, and it
        // adds no entry to host.answers.
        host.service.onAuthorizationFail(-7, "refused", "");
        assertEquals(List.of("-7 1"), failures);

        // every process of the app ends, this one last; another app's stays
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Three processes: this one, the app's ":push" process with pid 4242, and another
        // package's with pid 4343; only the first two carry this app's package name.
        shadowOf(am).setProcesses(List.of(process(pkg, Process.myPid()), process(pkg + ":push", 4242), process("other.app", 4343)));
        host.service.onForceLogout();
        assertTrue(ShadowProcess.wasKilled(4242));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(ShadowProcess.wasKilled(4343));
    }

    /**
     * The host is created before the SDK start so it is in place when the stub is handed over, and
     * the test then waits until its service field is set.
     */
    private void start() throws Exception {
        host = new GameCenterHost(RuntimeEnvironment.getApplication());
        GameStarter.start();
        GameStarter.idleUntil(() -> host.service != null);
    }

    /**
     * The package list is left null, so the three processes differ only in name and pid.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        return new ActivityManager.RunningAppProcessInfo(name, pid, null);
    }
}
