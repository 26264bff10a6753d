// Small working replacement for the push daemon's strategy type: how the two processes keep each other alive.
package com.ss.android.push.daemon;

import android.content.Context;

public interface DaemonPolicy {
    void start(Context context, DaemonConfig config);

    void startAlternate(Context context, DaemonConfig config);

    void stop();
}
