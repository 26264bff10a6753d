/*
 * Hands out one shared, eagerly created customer-service implementation, which declares no
 * members.
 */
package com.ss.union.game.sdk.customerSystem;

public class CustomerSystemManager implements ICustomerSystemService {
    private static final CustomerSystemManager INSTANCE = new CustomerSystemManager();

    public static CustomerSystemManager getInstance() {
        return INSTANCE;
    }
}
