package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.google.gson.JsonObject;
import com.qq.e.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class OhayooSdk
{
    private static volatile Activity activity;
    private static volatile FrameLayout frameLayout;

    public static Cocos2dxActivity getCocosActivity()
    {
        return (Cocos2dxActivity) activity;
    }

    public static FrameLayout getCocosLayout()
    {
        return frameLayout;
    }

    public static void appInit(Activity _activity, FrameLayout _frameLayout)
    {
        activity = _activity;

        frameLayout = _frameLayout;
    }



    public static void sdkInit()
    {
        cjs("sdkInit", "{\"state\":0}");
    }

    
    private static void initAppLog() {
        InitConfig config = new InitConfig("", Sdk.getChannel());
        config.setUriConfig(0);
        if (Sdk.isInDebug()) {
            config.setLogger((msg, lastError) -> Log.d("AppLOG", msg, lastError));
        }
        config.setEnablePlay(true);
        config.setAbEnable(false);
        config.setAutoStart(true);

        AppLog.init(activity, config);
    }

    public static JsonObject pkgInfo()
    {
        return Sdk.getPkgInfo(activity);
    }

    public static void toast(String str, boolean isLong)
    {
        activity.runOnUiThread(() -> {
            Toast toast = Toast.makeText(activity, str,isLong? Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
            toast.show();
        });
    }




    //= : = : js回调 ------------------------------------------------------------

    public static void cjs_ad_evt(String cname, String place, String event, String msgOrNull)
    {
        JsonObject cdata = new JsonObject();
        cdata.addProperty("place", place);
        cdata.addProperty("event", event);
        if (msgOrNull != null)
        {
            cdata.addProperty("error", msgOrNull);
        }
        cjs(cname, cdata.toString());
    }


    public static void cjs(String cname, String cdata)
    {
        ((Cocos2dxActivity) (activity)).runOnGLThread(() ->
        {
            String js;
            if (cdata != null)
            {
                js = "CallHelper.call(\"" + cname + "\", \"" + JsURIComponent.encode(cdata) + "\")";
            }
            else
            {
                js = "CallHelper.call(\"" + cname + "\")";
            }
            Cocos2dxJavascriptJavaBridge.evalString(js);

            Log.d("" + cname, "" + cdata);
        });
    }

    //= : local stroage ------------------------------------------------------------
    public static long cacheGet(String name, long _default)
    {
        return cacheSP().getLong(name, _default);
    }

    public static void cacheSet(String name, long _default)
    {
        cacheSP().edit().putLong(name , _default).apply();
    }

    public static int cacheGet(String name, int _default)
    {
        return cacheSP().getInt(name, _default);
    }

    public static void cacheSet(String name, int _default)
    {
        cacheSP().edit().putInt(name , _default).apply();
    }

    public static String cacheGet(String name, String _default)
    {
        return cacheSP().getString(name, _default);
    }

    public static void cacheSet(String name, String _default)
    {
        cacheSP().edit().putString(name , _default).apply();
    }

    public static void cacheDel(String name)
    {
        cacheSP().edit().remove(name).apply();
    }

    private static SharedPreferences cacheSP()
    {
        return activity.getSharedPreferences("_cache_sdk", Context.MODE_PRIVATE);
    }
    //= : clip ------------------------------------------------------------

    public static void copyText(String contentStr)
    {
        Activity act = activity;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard =
                        (ClipboardManager) act.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copyText", contentStr);
                clipboard.setPrimaryClip(clip);
            }
        });
    }


    public static void openPrivacy(String title, String filename)
    {
        activity.runOnUiThread(() -> {
            PrivacyWindow wv = new PrivacyWindow(activity);
            wv.create();
            wv.show();
            wv.loadPriv(title, filename);
        });
    }

    public static void showWebview(String title, String url)
    {
        activity.runOnUiThread(() -> {
            PrivacyWindow wv = new PrivacyWindow(activity);
            wv.create();
            wv.show();
            wv.loadUrl(title, url);
        });
    }

    public static String getGameName()
    {
        return (String) activity.getResources().getText(R.string.app_name);
    }
}
