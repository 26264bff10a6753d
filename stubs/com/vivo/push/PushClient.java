// Plain stand-in for the phone maker's push client (not rebuilt): turning push on gives this
// install a registration id and answers state 0, binding an alias and turning push off answer 0;
// a test may set the state turnOnPush answers and the code checkManifest fails with.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    /** The state turnOnPush answers, 0 for success. */
    public static volatile int turnOnState;
    /** Not 0: checkManifest fails with this code. */
    public static volatile int manifestErrorCode;

    private volatile String regId;
    public volatile String alias;
    public volatile boolean pushOn;

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void checkManifest() throws VivoPushException {
        if (manifestErrorCode != 0) {
            throw new VivoPushException(manifestErrorCode, "push client components missing from the manifest");
        }
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = turnOnState;
        if (state == 0) {
            pushOn = true;
            if (regId == null) {
                regId = UUID.randomUUID().toString();
            }
        }
        listener.onStateChanged(state);
    }

    public String getRegId() {
        return regId;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        this.alias = alias;
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        pushOn = false;
        listener.onStateChanged(0);
    }

    /**
     * Fixed true here; the real client checks the device.
     */
    public boolean isSupport() {
        return true;
    }
}
