/*
 * Declares the logged-in payment operations. Each operation reports through a callback: a
 * capability check for an amount, and payment started either from an order JSON string or from
 * individual order fields. A synchronous method returns a signature string built from an open id,
 * the same fields and a sign type.
 */
package com.ss.union.game.sdk.pay.callback;

import androidx.annotation.NonNull;

public interface ILGPayService {

    void queryPaySupport(long amount, LGPaySupportCallback callback);

    void tryPay(String orderJson, LGPayCallback callback);

    void tryPay(@NonNull String orderNo,
                @NonNull String subject,
                long totalAmount,
                @NonNull String notifyUrl,
                @NonNull String productId,
                String body,
                long tradeTime,
                int validTime,
                String callbackInfo,LGPayCallback callback);

    /**
     * totalAmount is a String here, unlike the long that tryPay takes.
     */
    String generateSign(@NonNull String openId,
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
