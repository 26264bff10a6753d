/*
 * Runs AliasUpdateTask on the test thread against the server started by GameStarter. It checks the
 * status and message reported through the task's callback, the alias the server stored under the
 * AppLog device id, and the alias saved in PushSetting. Repeating an alias reports success without
 * reaching the server. A server error reports its code and leaves the saved alias unchanged.
 */
package com.bytedance.push.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.ss.android.pushmanager.setting.PushSetting;
import com.ss.union.game.sdk.server.SdkServerStandIn;

import org.cocos2dx.javascript.GameStarter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AliasUpdateTaskTest {
    /**
     * Collects "status message" strings from the callback; update polls with a 10-second limit and
     * returns null if no result arrived.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private String update(String alias) throws InterruptedException {
        new AliasUpdateTask(alias, (status, message) -> results.add(status + " " + message)).run();
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void aliasReachesThePushServerOnce() throws Exception {
        GameStarter.start();
        SdkServerStandIn server = GameStarter.server;
        // "0 " is status 0 with an empty message.
        assertEquals("0 ", update("player-1"));
        assertEquals("player-1", server.pushAliases.get(AppLog.getDid()));
        assertEquals("player-1", PushSetting.getInstance().getAlias());

        server.pushAliases.clear();
        // The map was cleared and stays empty, so the repeated alias was never sent.
        assertEquals("0 ", update("player-1"));
        assertTrue(server.pushAliases.isEmpty());

        // The server is shared through a static field, so the finally block restores a working
        // server for later tests.
        server.pushAliasError = 1003;
        try {
            assertEquals("1003 error", update("player-2"));
        } finally {
            server.pushAliasError = 0;
        }
        assertEquals("player-1", PushSetting.getInstance().getAlias());
    }
}
