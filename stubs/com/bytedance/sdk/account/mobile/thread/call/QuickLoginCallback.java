// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the handler of a phone-and-code sign-in's answer.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;

public abstract class QuickLoginCallback extends MobileCallback<QuickLoginQueryObj> {
}
