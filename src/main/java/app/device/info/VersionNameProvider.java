package app.device.info;

import android.content.Context;

final class VersionNameProvider extends ProviderRegistry.Provider {
    VersionNameProvider() {
    }

    @Override
    public Object execute(int delegateId, long handle, String stringData, Object objectData) throws Throwable {
        Context ctx_ = AppContextHolder.getInstance().getContext();
        try {
            return ctx_.getPackageManager().getPackageInfo(ctx_.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
