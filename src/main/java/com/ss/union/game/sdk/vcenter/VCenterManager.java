package com.ss.union.game.sdk.vcenter;

import com.ss.union.game.sdk.vcenter.account.callback.VCenterAccountCallbacks;

/**
 * The game's link to the game-center host app it may run inside.
 */
public class VCenterManager {
    private static final VCenterManager INSTANCE = new VCenterManager();

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Outside a host app nothing intercepts the auto login.
     */
    public void checkAutoLogin(VCenterAccountCallbacks.AutoLoginResultCallback callback) {
        callback.onResult(false);
    }
}
