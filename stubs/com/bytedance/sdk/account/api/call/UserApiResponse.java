// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the answer of a sign-in.
package com.bytedance.sdk.account.api.call;

public class UserApiResponse extends BaseApiResponse {
}
