// Plain stand-in for the captcha service, which is not rebuilt: the caller's handler of a
// verification: passed (code, token, extra) or failed (code).
package com.bytedance.bdturing;

public interface BdTuringCallback {
    void onSuccess(int code, String token, String extra);

    void onFail(int code);
}
