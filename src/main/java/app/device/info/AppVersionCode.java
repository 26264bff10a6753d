package app.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class AppVersionCode extends ProviderRegistry.Provider
{
    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable
    {
        final Context context = AppContextHolder.getInstance().getContext();
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Throwable ex) {
        }
        return versionCode;
    }
}
