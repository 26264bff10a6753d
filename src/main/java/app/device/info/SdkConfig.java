package app.device.info;

/**
 * What the game told the security core through SdkCallback.
 */
public final class SdkConfig {
    /**
     * All four fields are null when made; nothing in this class sets them.
     */
    String accountId;
    String channel;
    String region;
    String appKey;
}
