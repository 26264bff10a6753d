package app.network.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.device.info.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {
    @Test
    public void coreInitialisesTheMonitorAndReportsEvents() throws Exception {
        // Registers sdk-1's monitor from MONITOR_CONFIG.
        SDKMonitor monitor = LocalServer.startGameWithMonitor();
        assertEquals(Collections.singletonList("http://127.0.0.1:9/config"), SDKMonitorUtils.configUrls.get("sdk-1"));
        assertEquals(Collections.singletonList("http://127.0.0.1:9/report"), SDKMonitorUtils.reportUrls.get("sdk-1"));
        assertEquals("{\"sdk_aid\":\"sdk-1\",\"host_aid\":\"host-1\",\"oversea\":true}", monitor.config.toString());
        // oversea true becomes the common param "1".
        assertEquals(Map.of("oversea", "1", "host_aid", "host-1"), monitor.extendParams.getCommonParams());

        // Event data arrives as three JSON strings; dispatch answers null.
        assertNull(ProviderRegistry.dispatch(0x20002, 0, 0, "launch", new String[]{"{\"a\":1}", "{}", "{\"b\":2}"}));
        // Only the launch event reaches the monitor; this one is dropped.
        ProviderRegistry.dispatch(0x20002, 0, 0, "dropped", new String[]{"{}", "{}", "{\"b\":2}"});
        assertEquals(Arrays.asList("event launch {\"a\":1} {} {\"b\":2}"), monitor.told);

        // A config without report URLs or without their array, or no JSON at all, is refused.
        assertNull(ProviderRegistry.dispatch(0x20001, 0, 0, "{\"sdk_aid\":\"sdk-2\",\"host_aid\":\"h\",\"configURLs\":[\"u\"],\"reportURLs\":[]}", null));
        assertNull(ProviderRegistry.dispatch(0x20001, 0, 0, "{\"sdk_aid\":\"sdk-2\",\"host_aid\":\"h\",\"configURLs\":[\"u\"]}", null));
        assertNull(ProviderRegistry.dispatch(0x20001, 0, 0, "not json", null));
        // None of the refused configs created a monitor for sdk-2.
        assertNull(SDKMonitorUtils.getInstance("sdk-2"));
    }
}
