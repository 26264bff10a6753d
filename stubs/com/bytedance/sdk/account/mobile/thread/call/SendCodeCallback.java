// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the handler of a send-code answer; the server may
// first ask for the captcha.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;

public abstract class SendCodeCallback extends MobileCallback<SendCodeQueryObj> {
    public abstract void onNeedSecureCaptcha(BaseApiResponse response);
}
