// Plain stand-in for the phone maker's push client error (not rebuilt), with its code.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    private final int code;

    public VivoPushException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
