/*
 * Hands out one shared, eagerly created real-name manager, which declares no members.
 */
package com.ss.union.game.sdk.core.realName;

public class LGRealNameManagerImpl implements LGRealNameManager {
    private static final LGRealNameManagerImpl INSTANCE = new LGRealNameManagerImpl();

    public static LGRealNameManagerImpl getInstance() {
        return INSTANCE;
    }
}
