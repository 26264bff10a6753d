// Small working replacement for the image compressor the SDK carries under its own package: hears
// one file's compression on the main thread.
package com.ss.union.game.sdk.core.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
