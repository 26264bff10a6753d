package com.ss.union.game.sdk.pay.model;

import org.json.JSONObject;

/**
 * An order as the server created it: its id, the cashier page and the order it made.
 */
public class CreateOrderResult {
    public String orderId;
    public String payToken;
    public String payUrl;
    public String payParams;
    public String orderInfo;

    /**
     * Never null: what the data lacks is "".
     */
    public static CreateOrderResult fromJson(JSONObject data) {
        // A null data gives an empty object, so every field comes out "".
        JSONObject json = data != null ? data : new JSONObject();
        CreateOrderResult result = new CreateOrderResult();
        result.orderId = json.optString("order_id");
        result.payToken = json.optString("pay_token");
        result.payUrl = json.optString("pay_url");
        result.payParams = json.optString("pay_params");
        result.orderInfo = json.optString("order_info");
        return result;
    }
}
