// Small working replacement for the push library's delayed-task scheduler: tasks run on the main
// thread after their delay.
package com.ss.android.message;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
