// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: a sent code's details (seconds until a resend).
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQueryObj extends MobileQueryObj {
    public int mResendTime;
}
