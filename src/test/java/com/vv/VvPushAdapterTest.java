/*
 * Checks VvPushAdapter against the vivo PushClient. Registering passes the client's regId to
 * PushServiceManager's token handler under channel 11, and a nonzero turn-on state is reported to
 * the monitor as a failure. setAlias and unregisterPush act on the client, and
 * checkThirdPushConfig follows PushClient.manifestErrorCode.
 */
package com.vv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.push.PushServiceManager;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VvPushAdapterTest {
    /**
     * Channel id the adapter is registered under; tokens are keyed by it and each failure line
     * starts with it.
     */
    static final int VIVO = 11;
    private final Application app = RuntimeEnvironment.getApplication();
    private final VvPushAdapter adapter = new VvPushAdapter();

    @Test
    public void registerHandsTheTokenOnAndReportsAFailedState() {
        PushServiceManager.getAdapterRegistry().register(VIVO, adapter);
        adapter.registerPush(app, VIVO);
        // The token is delivered through main-looper work, so the test idles before comparing it.
        shadowOf(Looper.getMainLooper()).idle();
        String regId = PushClient.getInstance(app).getRegId();
        assertNotNull(regId);
        assertEquals(regId, PushServiceManager.getTokenHandler().tokens.get(VIVO));

        // A static field that outlives the test, so it is set back to 0 in finally even if
        // registration throws.
        PushClient.turnOnState = 10003;
        try {
            adapter.registerPush(app, VIVO);
        } finally {
            PushClient.turnOnState = 0;
        }
        List<String> failures = PushServiceManager.getMonitor().failures;
        // The newest entry is read so that earlier entries in the monitor's list do not matter; it
        // reads channel 11, code 104, state 10003 and the failure message.
        assertEquals(VIVO + " 104 10003 vivo 通道注册失败", failures.get(failures.size() - 1));
    }

    @Test
    public void aliasUnregisterAndManifestCheck() throws Exception {
        PushClient client = PushClient.getInstance(app);
        adapter.setAlias(app, "player-1", VIVO);
        assertEquals("player-1", client.alias);
        // pushOn is set true first so that false after unregisterPush shows the adapter switched
        // it off.
        client.pushOn = true;
        adapter.unregisterPush(app, VIVO);
        assertFalse(client.pushOn);

        assertTrue(adapter.checkThirdPushConfig("Push", app));
        // A nonzero manifest error code makes the check answer false; it is reset in finally
        // because the field is static.
        PushClient.manifestErrorCode = 30001;
        try {
            assertFalse(adapter.checkThirdPushConfig("Push", app));
        } finally {
            PushClient.manifestErrorCode = 0;
        }
    }
}
