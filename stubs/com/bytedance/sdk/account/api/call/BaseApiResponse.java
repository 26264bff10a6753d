// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the answer of one of its calls.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
}
