/*
 * Callback for a redemption code confirmation: a result string on success, else an error code and
 * message.
 */
package com.ss.union.game.sdk.redemptionCode.callback;

import androidx.annotation.Keep;

/**
 * 兑换码确认回调
 */
@Keep
public interface LGRedemptionCodeConfirmCallback {

    void onSuccess(String exchange_result);

    void onFail(int errorCode, String error_msg);
}
