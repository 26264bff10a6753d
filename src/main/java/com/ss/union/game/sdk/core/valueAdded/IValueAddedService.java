package com.ss.union.game.sdk.core.valueAdded;

/**
 * The SDK's value-added service.
 */
public interface IValueAddedService {
}
