package com.ss.union.game.sdk.vcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ss.union.game.sdk.vcenter.account.AccountChangeManager;
import com.ss.union.game.sdk.vcenter.account.AccountParamsFactory;
import com.ss.union.game.sdk.vcenter.account.callback.VCenterAccountCallbacks;
import com.ss.union.game.sdk.vcenter.account.ipc.AuthorizationStub;
import com.ss.union.game.sdk.vcenter.account.request.AccountAuthorizationRequester;

/**
 * The game's link to the game-center host app it may run inside.
 */
public class VCenterManager {
    /** The game hands the host its authorization service (a Binder) and its account params. */
    public static final String ACTION_LINK = "com.ss.union.game.sdk.vcenter.LINK";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_PARAMS = "params";
    /** The host's account changed; trigger_login when the game's own switch or bind caused it. */
    public static final String ACTION_ACCOUNT_SWITCH = "com.ss.union.game.sdk.vcenter.ACCOUNT_SWITCH";
    public static final String KEY_TRIGGER_LOGIN = "trigger_login";

    private static final VCenterManager INSTANCE = new VCenterManager();

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Inside the host (which sets Entry.sHostContext) the game links to it; elsewhere nothing happens.
     */
    public void init() {
        // Null outside a host app, so a standalone game never links or listens.
        Context host = Entry.sHostContext;
        if (host == null) {
            return;
        }
        Bundle link = new Bundle();
        // The host calls back into this Binder; the requester turns those calls into the game's
        // own logins.
        link.putBinder(KEY_SERVICE, new AuthorizationStub(new AccountAuthorizationRequester()));
        link.putString(KEY_PARAMS, AccountParamsFactory.buildAccountParams().toString());
        // setPackage limits the broadcast to the host's own package.
        host.sendBroadcast(new Intent(ACTION_LINK).setPackage(host.getPackageName()).putExtras(link));
        // Registered after the link is sent, so a switch broadcast before this point is not heard.
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as a switch the game did not cause.
                AccountChangeManager.getInstance().handleAccountSwitch(intent.getBooleanExtra(KEY_TRIGGER_LOGIN, false));
            }
        }, new IntentFilter(ACTION_ACCOUNT_SWITCH), Context.RECEIVER_EXPORTED);
    }

    /**
     * Outside a host app nothing intercepts the auto login.
     */
    public void checkAutoLogin(VCenterAccountCallbacks.AutoLoginResultCallback callback) {
        // Always answers false, so the stored token stays in use.
        callback.onResult(false);
    }
}
