package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when called there, posted otherwise.
 */
public class MainThreadExecutor {
    public static void post(Runnable runnable) {
        // On the main thread the task runs before post returns. From any other thread it waits its
        // turn in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
