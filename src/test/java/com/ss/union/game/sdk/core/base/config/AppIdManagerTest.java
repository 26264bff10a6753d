/*
 * Checks how AppIdManager picks the lg, ap and ad app ids. Without a stored value, init reads them
 * from the app's resources and stores the raw resource string in shared preferences. A valid JSON
 * passed to syncAppId replaces the ids, the stored string and the "online_app_id" event header.
 * Invalid JSON changes nothing. A JSON already stored before init takes precedence over the
 * resources.
 */
package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdManagerTest {
    /**
     * Online id JSON in which each id differs from its resource value, so every assert shows which
     * source won.
     */
    private static final String ONLINE = "{\"appID\":\"2000\",\"ap_appID\":\"2001\",\"ad_appID\":\"2002\"}";

    /**
     * Sets the global context, which AppIdManager needs to reach resources and preferences.
     */
    @Before
    public void context() {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the raw stored string, or null if nothing has been stored yet.
     */
    private static String stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppIdManager.SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE)
                .getString(AppIdManager.KEY_APP_ID_IN_SP, null);
    }

    @Test
    public void idsComeFromTheResourceThenTheOnlineIdReplacesThem() throws Exception {
        AppIdManager.init();
        assertEquals("1000", AppIdManager.lgAppID());
        assertEquals("1001", AppIdManager.apAppID());
        assertEquals("1002", AppIdManager.adAppID());
        // After init from resources, the stored value is exactly the lg_app_id string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.u14.hudun.R.string.lg_app_id), stored());

        AppIdManager.syncAppId(ONLINE);
        assertEquals("2000", AppIdManager.lgAppID());
        assertEquals(ONLINE, stored());
        assertEquals(ONLINE, EventJSONHeaders.getInstance().toJSONObject().getString("online_app_id"));

        // The invalid input must leave both the in-memory id and the stored JSON as they were.
        AppIdManager.syncAppId("not json");
        assertEquals("2000", AppIdManager.lgAppID());
        assertEquals(ONLINE, stored());
    }

    @Test
    public void aStoredIdWinsOverTheResource() {
        // commit() stores the value synchronously, so init reads this JSON instead of the
        // resources and returns 2001 for the ap id.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppIdManager.SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE)
                .edit().putString(AppIdManager.KEY_APP_ID_IN_SP, ONLINE).commit();
        AppIdManager.init();
        assertEquals("2001", AppIdManager.apAppID());
    }
}
