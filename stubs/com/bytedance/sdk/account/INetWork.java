// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the network the app hands it; the SDK's
// server calls go through it.
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface INetWork {
    int checkResponseException(Context context, Throwable e);

    String executeGet(int maxLength, String url) throws Exception;

    String executePost(int maxLength, String url, Map<String, String> params) throws Exception;
}
