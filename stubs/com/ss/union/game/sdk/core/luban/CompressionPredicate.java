// Small working replacement for the image compressor the SDK carries under its own package: false
// leaves the file at that path as it is.
package com.ss.union.game.sdk.core.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
