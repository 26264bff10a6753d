package com.alibaba.sdk.android.httpdns.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostCacheManagerTest {
    @Test
    public void entriesShowOnlyWhileSwitchedOn() {
        // Turning the cache off hides saved entries without deleting them: switching it back on
        // shows the same IP again.
        HostCacheManager.init(RuntimeEnvironment.getApplication());
        HostCacheManager.save(new HostEntry("h.test", "192.0.2.1"));
        HostCacheManager.setEnabled(false);
        assertTrue(HostCacheManager.getHosts().isEmpty());
        HostCacheManager.setEnabled(true);
        assertEquals("192.0.2.1", HostCacheManager.getHosts().get(0).ip);
        // Removal matches by host alone, since the entry given carries a null IP.
        HostCacheManager.remove(new HostEntry("h.test", null));
        assertTrue(HostCacheManager.getHosts().isEmpty());
    }
}
