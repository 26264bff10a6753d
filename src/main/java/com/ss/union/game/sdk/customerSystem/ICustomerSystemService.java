package com.ss.union.game.sdk.customerSystem;

/**
 * The customer-service system, as LGAccountManager hands it out.
 */
public interface ICustomerSystemService {
}
