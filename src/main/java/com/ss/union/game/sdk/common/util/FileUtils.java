package com.ss.union.game.sdk.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies the stream into the file (creating its folder) and closes the stream; false on failure.
     */
    public static boolean copyInputStreamToFile(InputStream is, File file, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // mkdirs' result is unchecked. A folder that couldn't be made shows up as the open
            // below failing.
            parent.mkdirs();
        }
        // The caller's stream is declared here so it is closed too, even when opening the file
        // throws.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
