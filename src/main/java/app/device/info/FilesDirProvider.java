/*
 * Returns the absolute path of a subdirectory of the app's files directory, named by a
 * native-bridge string. When the subdirectory is absent, it and any missing parents are created
 * first.
 */
package app.device.info;

import android.content.Context;

import java.io.File;

final class FilesDirProvider extends ProviderRegistry.Provider {
    FilesDirProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        File root = new File(context.getFilesDir(), (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}));
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }
}
