/*
 * After GameStarter.start, checks that PushServiceLocator returns the app's push service. The
 * service reports app id 1001, channel default, the AppLog device id both as its device id and in
 * its bd_did header, and push enabled.
 */
package com.ss.android.pushmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;

import org.cocos2dx.javascript.GameStarter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceLocatorTest {
    @Test
    public void findsTheAppsPushServiceRegisteredAtStart() throws Exception {
        GameStarter.start();
        PushServiceLocator.PushAppService service = PushServiceLocator.getPushService();
        assertEquals("1001", service.getAppId());
        assertEquals("default", service.getChannel());
        assertEquals(AppLog.getDid(), service.getDeviceId());
        assertEquals(AppLog.getDid(), service.getHeaders().get("bd_did"));
        assertTrue(service.isPushEnabled());
    }
}
