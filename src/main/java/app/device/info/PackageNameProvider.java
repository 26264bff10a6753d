package app.device.info;

import android.content.Context;

final class PackageNameProvider extends ProviderRegistry.Provider {
    PackageNameProvider() {
    }

    @Override
    public Object execute(int delegateId, long handle, String stringData, Object objectData) throws Throwable {
        Context ctx_ = AppContextHolder.getInstance().getContext();
        return ctx_ != null ? ctx_.getPackageName() : "";
    }
}
