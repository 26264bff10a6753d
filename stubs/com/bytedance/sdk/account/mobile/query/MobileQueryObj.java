// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the details of a phone call's answer.
package com.bytedance.sdk.account.mobile.query;

public class MobileQueryObj {
    public int mError;
    public String mErrorMsg;
}
