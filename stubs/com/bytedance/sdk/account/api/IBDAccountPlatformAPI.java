// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: sign-in with a third party's authorization code.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;

import java.util.Map;

public interface IBDAccountPlatformAPI {
    void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn,
                              Map<String, String> extra, AbsApiCall<UserApiResponse> call);
}
