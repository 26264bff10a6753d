package app.device.info;

import android.content.Context;

final class DeviceIdentity extends ProviderRegistry.Provider
{
    @Override
    public Object execute(int intArg, long longArg, String stringArg, Object objectArg) throws Throwable
    {
        final Context context = AppContextHolder.getInstance().getContext();
        return DeviceIdProvider.getDeviceId(context);
    }
}
