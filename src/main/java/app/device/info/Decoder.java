package app.device.info;

/**
 * Decodes nothing (the owner's rule on hidden strings): every text gives an empty array.
 */
final class Decoder {
    /**
     * The text is never read, so null gives an empty array as well.
     */
    static byte[] decode(String text) {
        return new byte[0];
    }
}
