/*
 * Checks host replacement by the main-process and sub-process TNC managers, using settings written
 * to shared preferences before each test. The main manager maps api.test to backup.test from init
 * onward. It drops that mapping after an error on a request to the backup host and restores it
 * once a 200 response to that request arrives. The sub-process manager starts without the mapping
 * and picks it up only after it handles a connectivity-change broadcast.
 */
package com.bytedance.sdk.adtnc.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.sdk.adtnc.api.TncManager;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;
import com.bytedance.sdk.adtnc.sdk.net.TncRequest;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TncManagersTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app id "managers" matches the suffix of the preferences file name that storeSettings
     * writes to.
     */
    private final TncConfig config = new TncConfig() {
        public Context getContext() {
            return app;
        }

        public String getAppId() {
            return "managers";
        }
    };

    @Before
    public void storeSettings() {
        // commit writes synchronously, so the settings are stored before a manager's init runs.
        app.getSharedPreferences("tnc_settings_managers", Context.MODE_PRIVATE).edit().putString("tnc_settings",
                "{\"localEnabled\":1,\"probeEnabled\":1,\"hostReplaceMap\":{\"api.test\":\"backup.test\"}}").commit();
    }

    @Test
    public void mainManagerDropsAFailedHostUntilItAnswers() {
        TncManager manager = new MainProcessTncManager().init(config);
        assertEquals("backup.test", manager.resolveHost("api.test"));
        TncRequest request = new TncRequest("http://backup.test/a", "192.0.2.1");
        // An IOException on the backup host makes resolveHost hand back the original host.
        manager.onError(request, new IOException());
        assertEquals("api.test", manager.resolveHost("api.test"));
        // A 200 response for the same request puts the replacement back.
        manager.onResponse(request, new TncResponse(200, new HashMap<String, String>()));
        assertEquals("backup.test", manager.resolveHost("api.test"));
    }

    @Test
    public void subManagerReadsTheSettingsOnANetworkChange() {
        TncManager manager = new SubProcessTncManager().init(config);
        // Right after init the sub manager has not applied the stored mapping.
        assertEquals("api.test", manager.resolveHost("api.test"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast receiver runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("backup.test", manager.resolveHost("api.test"));
    }
}
