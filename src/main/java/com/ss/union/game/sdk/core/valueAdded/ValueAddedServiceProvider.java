/*
 * Hands out one shared value-added service, an empty anonymous implementation.
 */
package com.ss.union.game.sdk.core.valueAdded;

public class ValueAddedServiceProvider {
    private static final IValueAddedService SERVICE = new IValueAddedService() {
    };

    public static IValueAddedService getService() {
        return SERVICE;
    }
}
