/*
 * Creates and queries orders for players without an account, by POST requests to the no-account
 * paths. createOrder sends the app id, device id and signed payload it is given, and returns a
 * parsed CreateOrderResult. queryOrder fills in the app and device ids from the SDK's managers and
 * maps the trade status to a pay code. On a network error, both methods pass the response's own
 * code and message to the callback unchanged.
 */
package com.ss.union.game.sdk.pay.network;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;

import org.json.JSONObject;

/**
 * The no-account orders: made from the signed order for the device, and their pay status.
 */
public class OrderApi {

    public static void createOrder(String appId, String deviceId, String sign, final CreateOrderCallback callback) {
        // The sign goes out as external_order_payload; app_id and bd_did are sent exactly as the
        // caller passed them.
        CoreNetClient.post(PayApiPaths.NO_ACCOUNT_CREATE_ORDER)
                .param("app_id", appId)
                .param("bd_did", deviceId)
                .param("external_order_payload", sign)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        callback.onFailure(response.code(), response.message());
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // fromJson accepts a missing data object and yields empty strings, so
                        // order_info is the only success test. A reply with an order_id but no
                        // order_info fails with 106.
                        CreateOrderResult result = CreateOrderResult.fromJson(response.data.optJSONObject("data"));
                        if (TextUtils.isEmpty(result.orderInfo)) {
                            callback.onFailure(106, "创建订单接口请求失败,未获取到失败信息!");
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Only PAID counts as paid (0); another status is 104 with the status as the message.
     */
    public static void queryOrder(String orderNo, String cpUserId, final LGPayCallback callback) {
        // Only orderNo and cpUserId come from the caller; the app and device ids are read when the
        // call is made.
        CoreNetClient.post(PayApiPaths.NO_ACCOUNT_QUERY_ORDER)
                .param("app_id", AppIdManager.lgAppID())
                .param("bd_did", AppLogManager.getInstance().getDid())
                .param("cp_user_id", cpUserId)
                .param("order_no", orderNo)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // The code and message come as received, so the callback may see codes
                        // other than 0 and 104.
                        callback.onPayResult(response.code(), response.message());
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // A missing data object gives an empty status, which is not PAID, so the
                        // callback gets 104 with an empty message.
                        String status = data == null ? "" : data.optString("trade_status");
                        callback.onPayResult("PAID".equals(status) ? 0 : 104, status);
                    }
                });
    }
}
