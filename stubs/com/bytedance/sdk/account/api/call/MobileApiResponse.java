// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the answer of a phone call (send code, log in), with
// its details.
package com.bytedance.sdk.account.api.call;

public class MobileApiResponse<T> extends BaseApiResponse {
    public T mobileObj;
}
