package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * The integration self-check: each part of the SDK reports how its set-up went, and the result is
 * logged.
 */
public class LGDetectionManager {
    private static final String TAG = "LGDetection";
    /**
     * Created eagerly; getDetectionApi always returns this instance.
     */
    private static final LGDetectionManager INSTANCE = new LGDetectionManager();

    public static LGDetectionManager getDetectionApi() {
        return INSTANCE;
    }

    public void detection(LGDetectionConstant.DetectionType type, String message, LGDetectionConstant.DetectionState state) {
        // This only logs, and nothing is stored or sent. A null type, state or message prints as
        // "null".
        LogUtils.log(TAG, "[" + type + "] " + state + ": " + message);
    }
}
