/*
 * Declares payment operations keyed by a caller-supplied user id instead of a login. Payment
 * starts from individual order fields or from one payInfo string, and the result goes to an
 * LGPayCallback. A signature string is produced from the same fields plus a sign type.
 */
package com.ss.union.game.sdk.pay.callback;

import androidx.annotation.NonNull;

public interface IPayNoAccountService {

    void tryPayNoAccount(@NonNull String cpUserId,
                         @NonNull String orderNo,
                         @NonNull String subject,
                         long totalAmount,
                         @NonNull String notifyUrl,
                         @NonNull String productId,
                         String body,
                         long tradeTime,
                         int validTime,
                         String callbackInfo,LGPayCallback callback);

    void tryPayNoAccount(String payInfo, LGPayCallback callback);

    /**
     * Mirrors generateSign of the logged-in interface, with cpUserId in place of openId;
     * totalAmount is again a String while tryPayNoAccount takes a long.
     */
    String generateSignNoAccount(@NonNull String cpUserId,
                        @NonNull String orderNo,
                        @NonNull String subject,
                        String totalAmount,
                        @NonNull String notifyUrl,
                        @NonNull String productId,
                        String body,
                        long tradeTime,
                        int validTime,
                        String callbackInfo,
                        String signType);

}
