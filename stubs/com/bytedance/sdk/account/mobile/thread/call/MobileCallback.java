// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the caller's handler of a phone call's answer.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;

public abstract class MobileCallback<T> {
    public abstract void onSuccess(MobileApiResponse<T> response);

    public abstract void onError(MobileApiResponse<T> response, int error);
}
