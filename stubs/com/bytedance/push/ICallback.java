// Plain stand-in for the push service's result callback (not rebuilt): a status (0 = done) and a message.
package com.bytedance.push;

public interface ICallback {
    void onMessage(int status, String message);
}
