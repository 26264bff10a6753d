/*
 * Callback for an order-creation request: the parsed order on success, or an error code and
 * message.
 */
package com.ss.union.game.sdk.pay.callback;

import com.ss.union.game.sdk.pay.model.CreateOrderResult;

public interface CreateOrderCallback {
    void onSuccess(CreateOrderResult result);

    void onFailure(int errCode, String errMsg);
}
