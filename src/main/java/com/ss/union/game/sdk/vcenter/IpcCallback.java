package com.ss.union.game.sdk.vcenter;

import android.os.RemoteException;

/**
 * The host's callback: the game's answer to one of its calls.
 */
public interface IpcCallback {
    /**
     * Called across processes, so a host that has gone away surfaces as RemoteException.
     */
    void onResult(boolean success, int code, String message) throws RemoteException;
}
