/*
 * Checks that PushAdapterChecker reports the vivo adapter as available only when the device maker
 * is vivo, the adapter is not null, and the adapter is registered under the type being asked
 * about. Type 99 fails because nothing is registered there. After register(11, adapter), type 11
 * passes with a real adapter and fails with null. Changing the manufacturer to Google makes type
 * 11 fail again.
 */
package com.bytedance.push.third.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.push.PushServiceManager;
import com.vv.VvPushAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushAdapterCheckerTest {
    @Test
    public void vivoChannelIsAvailableOnAVivoPhoneOnceRegistered() {
        VvPushAdapter adapter = new VvPushAdapter();
        PushAdapterChecker checker = new PushAdapterChecker(RuntimeEnvironment.getApplication());
        ShadowBuild.setManufacturer("vivo");
        assertFalse(checker.isAvailable(adapter, 99));
        PushServiceManager.getAdapterRegistry().register(11, adapter);
        assertTrue(checker.isAvailable(adapter, 11));
        assertFalse(checker.isAvailable(null, 11));

        ShadowBuild.setManufacturer("Google");
        assertFalse(checker.isAvailable(adapter, 11));
    }
}
