/*
 * Provides one shared IRedemptionCodeService instance with no methods, created when the class
 * loads.
 */
package com.ss.union.game.sdk.redemptionCode;

public class RedemptionCodeServiceHolder {
    private static final IRedemptionCodeService INSTANCE = new IRedemptionCodeService() {
    };

    public static IRedemptionCodeService getInstance() {
        return INSTANCE;
    }
}
