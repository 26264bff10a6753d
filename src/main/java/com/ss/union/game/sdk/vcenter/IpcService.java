package com.ss.union.game.sdk.vcenter;

import android.os.Binder;
import android.os.RemoteException;

/**
 * What the game-center host tells the game over IPC about its account.
 */
public interface IpcService {
    /**
     * result is the host's JSON; AuthorizationResult.parse reads its receipt.
     */
    void onAuthorizationSuccess(String result, IpcCallback callback) throws RemoteException;

    /**
     * Carries no callback, so the host gets no answer to a failure.
     */
    void onAuthorizationFail(int code, String message, String ext) throws RemoteException;

    void onGuestNormalLogin(IpcCallback callback) throws RemoteException;

    void onContinueAutoLogin(IpcCallback callback) throws RemoteException;

    /**
     * Takes no callback: a forced logout is only told, never answered.
     */
    void onForceLogout() throws RemoteException;

    void onAuthorizationBind(String result, IpcCallback callback) throws RemoteException;

    /**
     * The game's side of the service, the Binder handed to the host.
     */
    abstract class IpcStub extends Binder implements IpcService {
    }
}
