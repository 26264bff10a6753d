/*
 * Returns the app's version name from the package manager. If the lookup throws, including when no
 * context is available, it returns an empty string.
 */
package app.device.info;

import android.content.Context;

final class VersionNameProvider extends ProviderRegistry.Provider {
    VersionNameProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
