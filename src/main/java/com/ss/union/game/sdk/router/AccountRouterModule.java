package com.ss.union.game.sdk.router;

/**
 * The account module's entry in the core's router: present once LGAccountManager has started.
 */
public class AccountRouterModule {
}
