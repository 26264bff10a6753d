package com.ss.union.game.sdk.core.router.account;

import com.ss.union.game.sdk.core.router.BaseRouter;

/**
 * Where the account module registers itself as it starts.
 */
public class RouterAccountManager {
    /**
     * One router shared by the whole process.
     */
    private static final BaseRouter BASE_ROUTER = new BaseRouter();

    public static BaseRouter getBaseRouter() {
        return BASE_ROUTER;
    }
}
