// Plain stand-in for the game-center host app (not rebuilt) that the game may run inside. As the host
// does, it gives the SDK its context (Entry.sHostContext); it keeps the link the SDK hands it (the
// authorization service and the game's account params), through which a run or test makes the host's
// calls, records the SDK's answers to them, and tells the SDK when the host's account switches.
package com.ss.union.game.sdk.vcenter.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ss.union.game.sdk.vcenter.Entry;
import com.ss.union.game.sdk.vcenter.IpcCallback;
import com.ss.union.game.sdk.vcenter.IpcService;
import com.ss.union.game.sdk.vcenter.VCenterManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameCenterHost {
    private final Context context;
    public volatile IpcService service;
    public volatile JSONObject params;
    /** The SDK's answers, each "<success> <code> <message>". */
    public final List<String> answers = new CopyOnWriteArrayList<>();
    public final IpcCallback callback = (success, code, message) -> answers.add(success + " " + code + " " + message);

    public GameCenterHost(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                service = (IpcService) intent.getExtras().getBinder(VCenterManager.KEY_SERVICE);
                try {
                    params = new JSONObject(intent.getStringExtra(VCenterManager.KEY_PARAMS));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, new IntentFilter(VCenterManager.ACTION_LINK), Context.RECEIVER_EXPORTED);
        Entry.sHostContext = context;
    }

    /** What the host sends with an authorization: the receipt its backend issued. */
    public static String result(String receipt) {
        return "{\"receipt\":\"" + receipt + "\"}";
    }

    /** The host's account switched; byGame when the game's own switch or bind caused it. */
    public void switchAccount(boolean byGame) {
        context.sendBroadcast(new Intent(VCenterManager.ACTION_ACCOUNT_SWITCH).setPackage(context.getPackageName())
                .putExtra(VCenterManager.KEY_TRIGGER_LOGIN, byGame));
    }
}
