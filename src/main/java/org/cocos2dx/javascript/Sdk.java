package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonObject;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The app's facts for the game layer: channel and debug flag (the SDK's config), package
 * info and the text of asset files.
 */
public class Sdk
{
    public static String getChannel()
    {
        return ConfigManager.AppConfig.appChannel();
    }

    public static boolean isInDebug()
    {
        return ConfigManager.AppConfig.isDebug();
    }

    public static JsonObject getPkgInfo(Activity activity)
    {
        JsonObject info = new JsonObject();
        try
        {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(activity.getPackageName(), 0);
            info.addProperty("packageName", pkg.packageName);
            info.addProperty("versionName", pkg.versionName);
            // The int versionCode.
            info.addProperty("versionCode", pkg.versionCode);
            info.addProperty("appName", pkg.applicationInfo.loadLabel(pm).toString());
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // A package that can't be found leaves the object empty instead of failing.
            Log.e("Sdk", "no package info", ex);
        }
        return info;
    }

    public static String loadText(String path)
    {
        // Assets come from the Cocos activity, so it must exist before this is called.
        try (InputStream in = OhayooSdk.getCocosActivity().getAssets().open(path))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
            }
            // Decoded only once the whole file is read, so a multi-byte character split across
            // buffers stays intact.
            return out.toString("UTF-8");
        }
        catch (Throwable ex)
        {
            Log.e("Sdk", "can't read " + path, ex);
            // Null means the asset is missing or unreadable.
            return null;
        }
    }
}
