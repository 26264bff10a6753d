/*
 * Logs a passing init-complete entry for the self-check and shows the floating ball over the
 * current top activity before finishing the step.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.vapp.buoy.FloatBallManager;

public class InitFinishStep extends InitStep {
    @Override
    void run() {
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.INIT,
                "SDK初始化完成",
                LGDetectionConstant.DetectionState.PASS);
        // Uses whichever activity is on top at the moment this step runs.
        FloatBallManager.getInstance().show(ActivityUtils.getTopActivity());
        finish();
    }
}
