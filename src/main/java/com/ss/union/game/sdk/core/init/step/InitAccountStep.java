/*
 * Starts the account module only when it is available, and finishes the step either way.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.core.base.component.AccountComponent;

public class InitAccountStep extends InitStep {
    @Override
    void run() {
        if (AccountComponent.isAvailable()) {
            AccountComponent.init();
        }
        finish();
    }
}
