package com.ss.union.game.sdk.redemptionCode;

/**
 * The redemption-code service, as LGAccountManager hands it out.
 */
public interface IRedemptionCodeService {
}
