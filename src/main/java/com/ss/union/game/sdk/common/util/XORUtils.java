package com.ss.union.game.sdk.common.util;

/**
 * Where the app ids would be decrypted: this project decodes nothing, so the value comes back as
 * it is given.
 */
public class XORUtils {
    public static String decrypt(String value) {
        // Null comes back null, and any other string comes back unchanged.
        return value;
    }
}
