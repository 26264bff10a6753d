package app.device.info;

final class TextSanitizer {
    /**
     * Null stays null; control characters and double quotes (Wi-Fi names come quoted) are dropped.
     */
    static String sanitizeField(String field) {
        // Example: a Wi-Fi name "Home\tNet", with its quotes, becomes HomeNet.
        return field == null ? null : field.replaceAll("[\\p{Cntrl}\"]", "");
    }
}
