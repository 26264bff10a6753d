/*
 * Looks up the app's version name like the other version-name provider. Here, though, the context
 * is fetched inside the try block, so a failure there also yields an empty string.
 */
package app.device.info;

import android.content.Context;

final class VersionNameSafeProvider extends ProviderRegistry.Provider {
    VersionNameSafeProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        // Can still end up null when the package info carries no version name.
        String versionName;
        try {
            Context context = AppContextHolder.getInstance().getContext();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            String decoded = (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{32, 110});
            versionName = "";
        }
        return versionName;
    }
}
