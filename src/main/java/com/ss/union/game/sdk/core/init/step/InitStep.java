package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * An init step that finishes even when its work fails, so the flow goes on.
 */
abstract class InitStep extends FlowItem {
    /**
     * Final, so every step runs under the catch. run itself must call finish, either at once or
     * from a callback.
     */
    @Override
    public final void doIt() {
        try {
            run();
        } catch (Throwable e) {
            LogUtils.log(e, getClass().getSimpleName() + " failed");
            // Finishing on a throw keeps one broken step from stalling init.
            finish();
        }
    }

    abstract void run();
}
