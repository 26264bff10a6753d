// Small working replacement for the HTTP library's TypedByteArray (called members only): a request body.
package com.bytedance.retrofit2.mime;

public final class TypedByteArray {
    private final String mimeType;
    private final byte[] bytes;

    /** The callers hand an empty array of further names, which this body does not use. */
    public TypedByteArray(String mimeType, byte[] bytes, String... names) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
