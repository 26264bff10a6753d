package com.ss.union.game.sdk.core.vapp.buoy;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

/**
 * Holds the one float ball. The ball is shown over an activity when the host-app (VApp) options
 * give it an icon or a click URL.
 */
public class FloatBallManager {
    private static final FloatBallManager INSTANCE = new FloatBallManager();
    private FloatBall floatBall;

    public static FloatBallManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        // Only one ball at a time, and a null activity shows nothing.
        if (floatBall != null || activity == null) {
            return;
        }
        // Either an icon or a click URL is enough to show the ball.
        if (TextUtils.isEmpty(GameOptionConfig.GameOption.VApp.floatBallIcon())
                && TextUtils.isEmpty(GameOptionConfig.GameOption.VApp.floatBallClickUrl())) {
            return;
        }
        // floatBall is not set here; it changes only through setFloatBall and clearFloatBall.
        new FloatBall().show(new FloatIntent(activity));
    }

    void setFloatBall(FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    void clearFloatBall() {
        floatBall = null;
    }

    public FloatBall getFloatBall() {
        return floatBall;
    }
}
