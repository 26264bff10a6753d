/*
 * Sets debug logging into the app's files dir, fills the event headers from the loaded config and
 * logs a passing start entry for the self-check.
 */
package com.ss.union.game.sdk.core.init.step;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import java.io.File;

/**
 * Debug logging to files when the config asks for it, the event headers, and the self-check's
 * first entry.
 */
public class InitEnvStep extends InitStep {
    @Override
    void run() {
        Context context = GlobalApplicationUtils.getContext();
        // Logs go to the lg_log folder in the app's private files dir, and the debug flag comes
        // from the app config.
        LogUtils.setDebugLog(ConfigManager.AppConfig.isDebug(), new File(context.getFilesDir(), "lg_log"));
        // init() reads the app id and channel, so these must be loaded before this step runs.
        EventJSONHeaders.getInstance().init();
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.INIT,
                "SDK初始化开始",
                LGDetectionConstant.DetectionState.PASS);
        finish();
    }
}
