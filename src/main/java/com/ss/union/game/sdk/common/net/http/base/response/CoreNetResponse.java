package com.ss.union.game.sdk.common.net.http.base.response;

import java.util.Map;

/**
 * The result of one request: data as the request asked for it, the raw body, and the code and
 * message, which serverError replaces with what the server reported.
 */
public class CoreNetResponse<T, R> {
    public T data;
    public String httpBody;
    /**
     * Not set by the constructor, so it stays 0 until something assigns it.
     */
    public long serverTimestampS;
    private int code;
    private String message;
    private boolean serverError;

    public CoreNetResponse(T data, int httpCode, String httpMessage, String httpBody, int code, String message,
                           Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.httpBody = httpBody;
        this.code = code;
        this.message = message;
    }

    /**
     * Overwrites the code and message the constructor stored and sets the flag; nothing shown
     * clears it again.
     */
    public void serverError(int code, String message, String logid) {
        this.code = code;
        this.message = message;
        this.serverError = true;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isServerError() {
        return serverError;
    }
}
