/*
 * Declares the account operations a game can call: start a login, switch or guest bind from an
 * Activity, check whether the player is a guest, and query, unbind, close or rename the account.
 * Each callback-taking query reports back through the callback passed to it.
 */
package com.ss.union.game.sdk.account;

import android.app.Activity;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;

/**
 * The account service the game reaches through LGAccountManager.getAccountService().
 */
public interface LGSDKAccountService {
    /**
     * Its method argument follows the box numbering: 1 login, 2 visitor bind, 3 switch.
     */
    void setGlobalLoginCallback(LGGlobalLoginCallback callback);

    void registerLoginBoxPopCallBack(ILoginBoxPopCallBack callBack);

    void loginNormal(Activity activity);

    void switchAccount(Activity activity);

    void visitorBindAccount(Activity activity);

    boolean isVisitor();

    void queryAccountInfo(IQueryAccountInfoCallback callback);

    void unBind(IUnbindAccountCallback callback);

    void closeAccount(ICloseAccountCallback callback);

    void updateNickName(INickNameUpdate callback);
}
