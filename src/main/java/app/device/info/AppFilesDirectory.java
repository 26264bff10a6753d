package app.device.info;

import android.content.Context;

import java.io.File;

final class AppFilesDirectory extends ProviderRegistry.Provider
{
    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable
    {
        final Context context = AppContextHolder.getInstance().getContext();
        File keyFile = new File(context.getFilesDir(), (String) Dispatcher.call(0x1000001,0,0,"", new byte[0]));

        if (!keyFile.exists()) {
            keyFile.mkdirs();
        }
        return keyFile.getAbsolutePath();
    }
}
