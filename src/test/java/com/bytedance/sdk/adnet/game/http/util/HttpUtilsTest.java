/*
 * Checks that HttpUtils returns the same non-empty user agent on repeated calls, and how
 * isNetworkAvailable answers. With no context in ContextHolder, a call with true reports the
 * network as available. With the app context set, a call with false also reports it available.
 * Once the active network info is cleared, a call with true reports no network.
 */
package com.bytedance.sdk.adnet.game.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Test
    public void userAgentAndNetworkState() {
        Context app = RuntimeEnvironment.getApplication();
        String userAgent = HttpUtils.getUserAgent(app);
        assertFalse(userAgent.isEmpty());
        // A second call returns an equal string.
        assertEquals(userAgent, HttpUtils.getUserAgent(app));

        ContextHolder.setContext(null);
        assertTrue(HttpUtils.isNetworkAvailable(true));
        ContextHolder.setContext(app);
        assertTrue(HttpUtils.isNetworkAvailable(false));
        // Removing the active network is the only change before the answer turns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(HttpUtils.isNetworkAvailable(true));
    }
}
