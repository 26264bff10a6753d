// Small working replacement for the image loader the SDK carries under its own package: where a
// loaded image came from.
package com.ss.union.game.sdk.core.glide.load;

/**
 * Glide also has three cache sources.
 */
public enum DataSource {
    LOCAL,
    REMOTE
}
