package com.ss.union.game.sdk.common.net.http.base.in;

import java.io.File;

/**
 * A GET whose body file(cb) writes to the file given to saveTo.
 */
public abstract class ACoreRequestDownload implements ICoreNetRequest<Object, ACoreRequestDownload> {
    public abstract ACoreRequestDownload saveTo(File file);

    /**
     * Typed by File, unlike the String and JSON callbacks of the base interface.
     */
    public abstract void file(ICoreNetCallback<File, ACoreRequestDownload> cb);
}
