package com.ss.union.game.sdk.core.base.config;

/**
 * Settings of this device's build only (the "local" section of the SDK's config).
 */
public class LocalConfigManager {
    /**
     * False until init() runs, and false when the key is missing.
     */
    public static boolean canTriggerCrash;

    public static void init() {
        canTriggerCrash = ConfigManager.section("local").optBoolean("can_trigger_crash");
    }
}
