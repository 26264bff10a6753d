/*
 * Does no work and finishes at once, so the flow moves on.
 */
package com.ss.union.game.sdk.core.init.step;


public class InitRealNameStep extends InitStep {
    @Override
    void run() {
        finish();
    }
}
