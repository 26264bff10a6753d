// Small working replacement for the image loader the SDK carries under its own package: why an
// image request failed.
package com.ss.union.game.sdk.core.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
