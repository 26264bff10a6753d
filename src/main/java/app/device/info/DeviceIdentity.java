package app.device.info;

import android.content.Context;

final class DeviceIdentity extends ProviderRegistry.Provider
{
    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable
    {
        final Context context = AppContextHolder.getInstance().getContext();
        return DeviceIdProvider.getDeviceId(context);
    }
}
