// Small working replacement of the HTTP library's result: the data asked for, the HTTP status and
// body, and on failure the error with code (the HTTP status, or -1 with none) and message.
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public class NetResponse<T, B> {
    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers;
}
