package com.ss.union.game.sdk.core.antiAddiction.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * A strategy's play-time countdown: startAntiAddiction(seconds) counts down on the main thread and
 * calls antiAddictionFinished() at zero.
 */
public abstract class AbsAntiAddictionStrategy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finished = new Runnable() {
        @Override
        public void run() {
            antiAddictionFinished();
        }
    };

    public abstract void antiAddictionStart();

    protected abstract void antiAddictionFinished();

    protected void startAntiAddiction(int seconds) {
        // The long factor keeps the product from overflowing int: 3600 s gives 3,600,000 ms.
        handler.postDelayed(finished, seconds * 1000L);
    }

    public void stopAllAntiAddictionCountdown() {
        // One shared runnable: two starts queue two finishes, and this removes both.
        handler.removeCallbacks(finished);
    }
}
