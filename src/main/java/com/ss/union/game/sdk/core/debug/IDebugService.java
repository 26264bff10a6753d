package com.ss.union.game.sdk.core.debug;

/**
 * The SDK's debug service.
 */
public interface IDebugService {
}
