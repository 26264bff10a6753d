package com.ss.union.game.sdk.vcenter.account.callback;

import android.os.RemoteException;

import com.ss.union.game.sdk.vcenter.IpcCallback;

/**
 * The host leaves the login to the game: a guest login, or the game's own auto login.
 */
public interface GuestLoginCallback {
    /**
     * The IpcCallback hears the login's outcome before the account service does.
     */
    void onGuestNormalLogin(IpcCallback callback) throws RemoteException;

    void onContinueAutoLogin(IpcCallback callback) throws RemoteException;
}
