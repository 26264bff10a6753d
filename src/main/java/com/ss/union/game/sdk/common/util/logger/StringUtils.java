/*
 * Treats null and zero-length text alike as empty, for use inside this logger package.
 */
package com.ss.union.game.sdk.common.util.logger;

class StringUtils {
    static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
