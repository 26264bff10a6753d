package app.device.info;

import android.content.Context;

import java.io.File;

final class FilesDirProvider extends ProviderRegistry.Provider {
    FilesDirProvider() {
    }

    @Override
    public Object execute(int delegateId, long handle, String stringData, Object objectData) throws Throwable {
        Context ctx_ = AppContextHolder.getInstance().getContext();
        File root = new File(ctx_.getFilesDir(), (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}));
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }
}
