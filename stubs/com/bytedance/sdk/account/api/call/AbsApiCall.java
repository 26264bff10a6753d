// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the caller's handler of an answer (on the main thread).
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T> {
    public abstract void onResponse(T response);
}
