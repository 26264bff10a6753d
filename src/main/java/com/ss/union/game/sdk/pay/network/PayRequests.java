/*
 * Sends the SDK's payment POST requests through CoreNetClient and turns each reply into a call on
 * the caller's callback. It covers five cases: pay eligibility, Galaxy balance check, Galaxy
 * deduction, order creation and order status lookup. Most requests read the app id, open id, token
 * and device id from the account, config and applog helpers. createOrder instead takes these
 * values as arguments. Each request registers an anonymous ICoreNetCallback that calls super
 * first. On a network error it forwards the response code and message; on success it reads the
 * inner "data" object. createOrder also reports PayEvents analytics, and decreaseGalaxy shows a
 * custom toast.
 */
package com.ss.union.game.sdk.pay.network;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;
import com.ss.union.game.sdk.pay.analytics.PayEvents;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;

import org.json.JSONObject;

/**
 * 支付相关网络接口请求
 */
public class PayRequests {

    /**
     * 查询当前用户是否可支付
     *
     * @param totalAmount     总金额
     * @param supportCallback 接口请求结果回调
     */
    public static void queryPaySupport(long totalAmount, final LGPaySupportCallback supportCallback) {
        // total_amount is sent here as a decimal string, e.g. 600 becomes "600".
        CoreNetClient.post(PayApiPaths.PAY_SUPPORT)
                .param("app_id", AppIdManager.lgAppID())
                .param("package", DeviceUtils.getAppPackageName())
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("bd_did", AppLogManager.getInstance().getDid())
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("total_amount", String.valueOf(totalAmount))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (supportCallback != null) {
                            // On a network error the client's code and message go straight to the
                            // callback, unchanged.
                            supportCallback.onResponse(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (supportCallback != null) {
                            boolean canBePaid = false;
                            // getJSONObject throws when "data" is missing, and the catch leaves
                            // canBePaid false. So a malformed body gets the same -1 reply as a
                            // server answer of can_be_paid=false.
                            try {
                                canBePaid = response.data.getJSONObject("data").optBoolean("can_be_paid", false);
                            } catch (Throwable e) {
                                // ignore
                            }
                            if (canBePaid) {
                                // Code 0 means the user may pay; any false or unreadable result
                                // becomes -1 with a generic retry message.
                                supportCallback.onResponse(0, "当前用户可支付");
                            }else {
                                supportCallback.onResponse(-1, "服务端错误,请稍后重试");
                            }
                        }
                    }
                });
    }

    public static void queryGalaxySupport(String productId, String subject, long totalAmount, final LGPayGalaxySupportCallback galaxySupportCallback) {
        // Unlike queryPaySupport, total_amount is passed here as a long rather than a string.
        CoreNetClient.post(PayApiPaths.GALAXY_SUPPORT)
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("product_id", productId)
                .param("subject", subject)
                .param("total_amount", totalAmount)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (galaxySupportCallback != null) {
                            galaxySupportCallback.onResponse(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (galaxySupportCallback != null) {
                            boolean enough = false;
                            int money = 0;
                            int cost = 0;
                            try {
                                // optJSONObject returns null when "data" is absent. The next line
                                // then throws, the exception is swallowed, and enough stays false.
                                JSONObject data = response.data.optJSONObject("data");
                                enough = data.optBoolean("enough", false);
                                money = data.optInt("money", 0);
                                cost = data.optInt("cost", 0);
                            } catch (Throwable ignore) {

                            }
                            // Only enough=true calls onSupport, with the balance and cost read
                            // from the reply; missing numbers default to 0.
                            if (enough) {
                                galaxySupportCallback.onSupport(money, cost);
                            } else {
                                // Both a real shortfall and an unreadable body end here. The
                                // callback gets the successful response's own code, not a
                                // dedicated failure code.
                                galaxySupportCallback.onResponse(response.code(), "余额不足");
                            }
                        }
                    }
                });

    }

    public static void decreaseGalaxy(String orderPayload, final LGPayCallback payCallback) {
        CoreNetClient.post(PayApiPaths.GALAXY_DECREASE)
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("external_order_payload", orderPayload)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (payCallback != null) {
                            payCallback.onPayResult(response.code(), response.message());
                        }
                        // The failure toast is shown even when payCallback is null.
                        showGalaxyResultToast(false);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (payCallback != null) {
                            // The success toast is inside the payCallback null check, so with no
                            // callback nothing is shown on success.
                            try {
                                JSONObject data = response.data.optJSONObject("data");
                                // If "data" is missing, data.optString throws a
                                // NullPointerException, which leads to the 102 parse-error result
                                // below.
                                LogUtils.log("pay decreaseGalaxy success order_no =" + data.optString("order_no"));
                                payCallback.onPayResult(0, "支付成功");
                                showGalaxyResultToast(true);
                            } catch (Throwable throwable) {
                                payCallback.onPayResult(102, "订单查询结果解析出错: " + throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Builds a custom toast view from resources looked up by name and inflated against the current
     * top activity. The outer catch drops any failure, such as a missing resource or no activity,
     * so the toast is best effort and never throws to the network callback.
     */
    private static void showGalaxyResultToast(boolean isSuccess){
        try {
            View view;
            if (isSuccess) {
                String toast = ResourceUtils.getString("lg_pay_galaxy_toast_success");
                // Passing null as the parent inflates the view detached from any view group.
                view = View.inflate(ActivityUtils.getTopActivity(), ResourceUtils.getLayoutIdByName("lg_pay_galaxy_toast_pay_success"),null);
                ((TextView) view.findViewById(ResourceUtils.getIdByName("lg_pag_galaxy_toast_textview"))).setText(toast);
            }else {
                // The failure layout's icon and text are filled in from code here rather than
                // taken from the layout as inflated.
                view = View.inflate(ActivityUtils.getTopActivity(), ResourceUtils.getLayoutIdByName("lg_pay_galaxy_toast_fail"), null);
                ((ImageView) view.findViewById(ResourceUtils.getIdByName("lg_user_feedback_submit_result_toast_icon"))).setImageResource(ResourceUtils.getDrawableIdByName("lg_pay_galaxy_toast_fail_image"));
                ((TextView) view.findViewById(ResourceUtils.getIdByName("lg_user_feedback_submit_result_toast_content"))).setText(ResourceUtils.getString("lg_pay_galaxy_toast_fail"));
            }
            ToastUtils.getInstance().toast(new ToastUtils.Builder().view(view).toast("placeHolder"));
        } catch (Throwable ignore) {}
    }

    /**
     * 创建支付订单
     *
     * @param orderPayload       透传给服务端的额外参数
     * @param createOrderCallback 接口请求结果回调
     */
    public static void createOrder(String appId, String userId, String token, String deviceId, String orderPayload, final CreateOrderCallback createOrderCallback) {
        // The caller supplies the app id, user, token and device id explicitly, where the other
        // requests read them from the shared helpers.
        CoreNetClient.post(PayApiPaths.CREATE_ORDER)
                .param("app_id", appId)
                .param("user_id", userId)
                .param("token", token)
                .param("bd_did", deviceId)
                .param("external_order_payload", orderPayload)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (createOrderCallback != null) {
                            // The callback hears about the failure first, and the analytics detail
                            // is reported afterwards.
                            createOrderCallback.onFailure(response.code(), response.message());
                        }
                        // The analytics detail is chosen in order. An empty body gives 106/0, a
                        // server error gives its real code with 1, and anything else gives 106/3.
                        if(TextUtils.isEmpty(response.httpBody)){
                            //响应body为空
                            PayEvents.reportCreateOrderFailDetail(106,0);
                        }else if(response.isServerError()){
                            // 服务错误
                            PayEvents.reportCreateOrderFailDetail(response.code(),1);
                        }else {
                            // 不符合期望
                            PayEvents.reportCreateOrderFailDetail(106,3);
                        }
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // The success path calls createOrderCallback without a null check, so
                        // callers must always pass a callback.
                        CreateOrderResult result = CreateOrderResult.fromJson(response.data.optJSONObject("data"));
                        // A reply with no orderInfo is treated as a failure. The callback and
                        // analytics both use code 106, with detail 2 to tell this case apart from
                        // network failures.
                        if (TextUtils.isEmpty(result.orderInfo)) {
                            // 无orderInfo,预期之外
                            createOrderCallback.onFailure(106,"创建订单接口请求失败,未获取到失败信息!");
                            PayEvents.reportCreateOrderFailDetail(106,2);
                        }else {
                            // Success analytics are sent only after the caller has received the
                            // parsed result.
                            createOrderCallback.onSuccess(result);
                            PayEvents.reportCreateOrderSuccess();
                        }
                    }
                });
    }

    /**
     * 根据订单id查询订单是否支付成功
     */
    public static void queryOrderResult(String orderId, final LGPayCallback payCallback) {
        // Order status is asked for as type "CLIENT", using the order number from an earlier
        // createOrder.
        CoreNetClient.post(PayApiPaths.QUERY_ORDER)
                .param("type", "CLIENT")
                .param("app_id", AppIdManager.lgAppID())
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("order_no", orderId)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (payCallback != null) {
                            payCallback.onPayResult(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (payCallback != null) {
                            try {
                                // getJSONObject throws if "data" is missing, which gives 102.
                                // optString returns "" for a missing trade_status, which then goes
                                // to the 104 branch.
                                String status = response.data.getJSONObject("data").optString("trade_status");
                                // Only the exact string "PAID" counts as success. Any other
                                // status, such as "WAIT", is passed to the callback as its message
                                // with code 104.
                                if ("PAID".equals(status)) {
                                    payCallback.onPayResult(0, "支付成功");
                                } else {
                                    //  未知trade_status
                                    payCallback.onPayResult(104, status);
                                }
                            } catch (Throwable throwable) {
                                // The exception's own message is added to the text, so the caller
                                // can see why parsing failed.
                                payCallback.onPayResult(102, "订单查询结果解析出错: " + throwable.getMessage());
                            }
                        }
                    }
                });
    }

}
