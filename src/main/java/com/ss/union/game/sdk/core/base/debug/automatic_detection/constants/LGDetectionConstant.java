package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * What the integration self-check looks at, and how a check came out.
 */
public class LGDetectionConstant {
    /**
     * The constant names appear as written in the self-check log lines.
     */
    public enum DetectionType {
        ACCOUNT, AD, APP_LOG, INIT
    }

    public enum DetectionState {
        PASS, FAIL
    }
}
