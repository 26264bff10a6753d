package com.ss.union.game.sdk.core.realName;

/**
 * The SDK's real-name manager.
 */
public interface LGRealNameManager {
}
