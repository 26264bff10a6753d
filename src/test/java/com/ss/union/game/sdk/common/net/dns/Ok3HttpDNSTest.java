/*
 * Checks that an Ok3HttpDNS built for the "dns-test" id falls back to the system resolver for
 * "localhost", so the first address it returns is a loopback address.
 */
package com.ss.union.game.sdk.common.net.dns;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class Ok3HttpDNSTest {
    @Test
    public void fallsBackToTheSystemDns() throws Exception {
        InetAddress address = new Ok3HttpDNS("dns-test").lookup("localhost").get(0);
        assertTrue(address.isLoopbackAddress());
    }
}
