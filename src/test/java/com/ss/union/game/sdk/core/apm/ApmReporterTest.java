package com.ss.union.game.sdk.core.apm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bytedance.apm.ApmAgent;

import org.junit.Test;

import java.util.List;

public class ApmReporterTest {
    @Test
    public void exceptionsAndTagsReachTheMonitoring() {
        ApmReporter.reportException("js_error", "undefined is not a function");
        ApmReporter.addTags("level", "3");

        List<String[]> exceptions = ApmAgent.getExceptions();
        assertArrayEquals(new String[]{"js_error", "undefined is not a function"}, exceptions.get(exceptions.size() - 1));
        assertEquals("3", ApmAgent.getTags().get("level"));
    }
}
