/*
 * Callback for a redemption code inquiry: a content string on success, else an error code and
 * message.
 */
package com.ss.union.game.sdk.redemptionCode.callback;

import androidx.annotation.Keep;

/**
 * 兑换码查询回调
 */
@Keep
public interface LGRedemptionCodeInquireCallback {

    void onSuccess(String content);

    void onFail(int errorCode, String error_msg);
}
