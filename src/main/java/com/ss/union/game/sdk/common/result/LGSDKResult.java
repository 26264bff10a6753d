package com.ss.union.game.sdk.common.result;

/**
 * A result code with its message, as the SDK hands it to the game.
 */
public class LGSDKResult {
    /**
     * Immutable: both fields are final and set only in the constructor.
     */
    private final int code;
    private final String message;

    public LGSDKResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
