/*
 * Copies one bundled asset into the app's files directory and reports an integer status. The asset
 * name comes from the native bridge once, when the class loads. The whole asset is read into
 * memory and then written in one go, after any earlier copy has been deleted. Streams are closed
 * on both the success and the failure path. Failures are turned into a status instead of being
 * thrown, unless the native call on the failure path throws.
 */
package app.device.info;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetExtractor {

    /**
     * Set once in the static block and used twice: as the asset path to open, and as the last part
     * of the destination file name.
     */
    private static final String assetName;


    static {
        assetName = (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{});
    }

    // Copies the asset into the files directory: 0 when the copy exists, 3 when the asset is empty,
    // otherwise 2 if an older copy had been found or 255.
    public static int extractAsset(Context context) {
        int ret = 255;
        int status = 3;
        String destPath = null;
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            byte[] data = null;
            // The destination is the files directory path, then a native-bridge string, then the
            // asset name, joined with no separator added here.
            destPath = context.getFilesDir().getAbsolutePath() + ((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{})) + assetName;
            File destFile = new File(destPath);
            // ret becomes 2 only when an earlier copy existed. That value is what gets reported
            // later for a missing output file or for an exception.
            if (destFile.exists()) {
                ret = 2;
                destFile.delete();
            }
            in = context.getResources().getAssets().open(assetName);
            buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (true) {
                int count = in.read(chunk, 0, chunk.length);
                if (count == -1) {
                    break;
                }
                buffer.write(chunk, 0, count);
            }
            data = buffer.toByteArray();
            try (FileOutputStream out = new FileOutputStream(destPath)) {
                out.write(data);
            }
            // An empty asset keeps status 3 even though an empty file was written. For example, a
            // 0-byte asset returns 3, and a 10-byte asset whose copy now exists returns 0.
            if (buffer.size() > 0) {
                status = new File(destPath).exists() ? 0 : ret;
            }
            try {
                in.close();
            } catch (Throwable ignored) {
            }
            try {
                buffer.close();
            } catch (Throwable ignored) {
            }
            return status;
        } catch (Throwable e) {
            try {
                String gOut = (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{});
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (Throwable ignored) {
                    }
                }
                // Any failure in the main block returns ret: 2 if an earlier copy had been deleted
                // before the failure, otherwise 255.
                return ret;
            } catch (Throwable inner) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw inner;
            }
        }
    }


}
