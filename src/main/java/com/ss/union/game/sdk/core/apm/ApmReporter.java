package com.ss.union.game.sdk.core.apm;

import com.bytedance.apm.ApmAgent;

/**
 * Hands the game's exceptions and tags to the monitoring.
 */
public class ApmReporter {
    public static void reportException(String type, String message) {
        ApmAgent.reportException(type, message);
    }

    public static void addTags(String key, String value) {
        ApmAgent.addTag(key, value);
    }
}
