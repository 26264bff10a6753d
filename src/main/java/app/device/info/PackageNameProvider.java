/*
 * Returns the application's package name, or an empty string when the shared context holder has no
 * context.
 */
package app.device.info;

import android.content.Context;

final class PackageNameProvider extends ProviderRegistry.Provider {
    PackageNameProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? context.getPackageName() : "";
    }
}
