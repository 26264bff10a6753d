package com.alibaba.sdk.android.httpdns.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    @Test
    public void entriesShowOnlyWhileSwitchedOn() {
        b_2.a(RuntimeEnvironment.getApplication());
        b_2.a(new e("h.test", "192.0.2.1"));
        b_2.a(false);
        assertTrue(b_2.a().isEmpty());
        b_2.a(true);
        assertEquals("192.0.2.1", b_2.a().get(0).ip);
        b_2.b(new e("h.test", null));
        assertTrue(b_2.a().isEmpty());
    }
}
