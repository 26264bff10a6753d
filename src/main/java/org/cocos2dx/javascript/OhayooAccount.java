package org.cocos2dx.javascript;

import android.util.Log;

import com.google.gson.JsonObject;
import com.ss.union.game.sdk.LGAccountManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Vector;

public class OhayooAccount
{
    private static volatile Vector<Runnable> _waitInits = new Vector<Runnable>();

    public static volatile String deviceId;
    public static volatile String uuID;
    public static volatile boolean realName = false;

    private static volatile boolean _inited = false;

    /**
     * Stores the ids and runs the callbacks queued before initialization.
     */
    public static void onSdkInit(String _deviceId, String _uuID)
    {
        synchronized (_waitInits) {
            OhayooAccount.deviceId = _deviceId;
            OhayooAccount.uuID = _uuID;

            if (_waitInits.size() > 0) {
                for (Runnable run : _waitInits) {
                    run.run();
                }
                _waitInits.clear();
            }
        }
        
    }

    public static void waitInit(Runnable run) {
        synchronized (_waitInits) {
            if (deviceId != null) {
                run.run();
            } else {
                _waitInits.add(run);
            }
        }
    }

    private static volatile JsonObject _userInfo;

    public static void setUserInfo(JsonObject userInfo)
    {
        _userInfo = userInfo;
    }

    public static JsonObject getUserInfo()
    {
        return _userInfo;
    }



    public static void login()
    {
        waitInit(() -> {
            login_unAcount();
        });
    }

    private static volatile String _age;
    private static volatile String _age_err;

    private static void login_unAcount()
    {
        Cocos2dxActivity activity = OhayooSdk.getCocosActivity();

        LGAccountManager.getAccountService().loginNormal(activity);

        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("head", "");
        userInfo.addProperty("nick", "");
        userInfo.addProperty("openid", deviceId);
        userInfo.addProperty("token", "");
        userInfo.addProperty("mobile", "");
        userInfo.addProperty("isAdult", true);
        userInfo.addProperty("isFirst", false);
        userInfo.addProperty("isLogin", false);
        cbk(userInfo, "", 0);
    }

    private static void cbk(JsonObject userInfo, String errMsg, int code)
    {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", errMsg);
        if (userInfo != null)
        {
            userInfo.add("pkg", OhayooSdk.pkgInfo());
            result.add("data", userInfo);
        }
        Log.d("login_cbk", userInfo + "_" + errMsg + "_" + code);
        OhayooSdk.cjs("login_cbk", result.toString());
    }
}
