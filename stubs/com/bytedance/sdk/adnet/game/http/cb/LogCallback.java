// Small working replacement of the HTTP library's log switch: when open, each exchange is logged
// under logTag unless interceptorLog takes the line.
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    boolean isOpen();

    String logTag();

    boolean interceptorLog(String result);
}
