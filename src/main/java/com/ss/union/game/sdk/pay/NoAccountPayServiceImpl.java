/*
 * Starts a payment that needs no user account. Each tryPayNoAccount overload reports a pay request
 * and wraps the caller's callback in one that logs every result. It then validates the order
 * fields and hands an order payload to startPay. startPay throttles attempts through the shared
 * lastRequestTime and checks the payload, app id and device id. createOrderAndPay then asks
 * OrderApi for a server order and, on success, opens NoAccountPayFragment with the returned URL,
 * order id and params. Failed checks report code 103, and an uninitialized SDK reports -204.
 */
package com.ss.union.game.sdk.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.pay.analytics.PayEvents;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.IPayNoAccountService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.fragment.NoAccountPayFragment;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;
import com.ss.union.game.sdk.pay.network.OrderApi;
import com.ss.union.game.sdk.pay.sign.PaySignGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class NoAccountPayServiceImpl implements IPayNoAccountService {

    /**
     * Minimum gap in milliseconds between two accepted pay attempts, compared against
     * lastRequestTime in isRequestTooFrequent.
     */
    private static final int REQUEST_INTERVAL_MS = 1000;

    /**
     * Shared instance; because lastRequestTime lives on the object, every caller going through
     * INSTANCE shares one throttle window.
     */
    public static final NoAccountPayServiceImpl INSTANCE = new NoAccountPayServiceImpl();

    // 记录上次请求时间
    private long lastRequestTime = 0;

    /**
     * Builds an MD5 signature from the individual fields and sends that signature on as the order
     * payload. A null payCallback only logs and returns, since no result could be delivered.
     */
    @Override
    public void tryPayNoAccount(@NonNull String cpUserId, @NonNull String orderNo, @NonNull String subject, long totalAmount, @NonNull String notifyUrl, @NonNull String productId, String body, long tradeTime, int validTime, String callbackInfo, LGPayCallback payCallback) {
        LogUtils.log("no account pay start 1");
        PayEvents.reportPayRequest(ConfigManager.AppConfig.appName());
        if (payCallback == null) {
            LogUtils.log("no account pay callback cannot be null");
            return;
        }
        LGPayCallback mCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                LogUtils.log("no account pay result: code = " + code + " msg = " + msg);
                payCallback.onPayResult(code, msg);
            }
        };
        // checkPayParams returns true once it has already reported a failed check through
        // mCallback. Passing true for isSignInPay makes the configured pay key required too.
        if (checkPayParams(cpUserId, orderNo, subject, totalAmount, notifyUrl, ConfigManager.PayConfig.getPayKey(), true, mCallback)) {
            PayEvents.reportCreateOrderFail(103);
            return;
        }
        // totalAmount becomes its decimal text, e.g. 600 becomes "600". An empty result means
        // signing failed.
        String sign = PaySignGenerator.generateSign(cpUserId, orderNo, subject, "" + totalAmount, notifyUrl, productId, body, tradeTime, validTime, callbackInfo, "MD5");
        if (TextUtils.isEmpty(sign)) {
            mCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEvents.reportCreateOrderFail(103);
            return;
        }
        startPay(cpUserId, sign, mCallback);
    }

    /**
     * Takes a prepared JSON string whose fields are only validated. The unchanged payInfo is
     * forwarded as the order payload in place of a generated signature.
     */
    @Override
    public void tryPayNoAccount(String payInfo, LGPayCallback callback) {
        LogUtils.log("no account pay start 2");
        PayEvents.reportPayRequest(ConfigManager.AppConfig.appName());
        if (callback == null) {
            LogUtils.log("no account pay callback cannot be null");
            return;
        }
        LGPayCallback mCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                LogUtils.log("no account pay result: code = " + code + " msg = " + msg);
                callback.onPayResult(code, msg);
            }
        };
        String cpUserId = null;
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            // optString gives an empty string and optLong gives 0 for a missing key, so an absent
            // field fails checkPayParams instead of throwing. Only malformed JSON reaches the
            // catch.
            cpUserId = jsonObject.optString("cp_user_id");
            // isSignInPay is false, so no pay key is required and null is passed for it.
            if (checkPayParams(
                    cpUserId,
                    jsonObject.optString("order_no"),
                    jsonObject.optString("subject"),
                    jsonObject.optLong("total_amount"),
                    jsonObject.optString("notify_url"),
                    null, false, mCallback)) {
                PayEvents.reportCreateOrderFail(103);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEvents.reportCreateOrderFail(103);
            return;
        }
        startPay(cpUserId, payInfo, mCallback);
    }

    /**
     * The throttle runs before checkOrderContext, so a throttled attempt ends before
     * PayEvents.reportCreateOrder is sent. An accepted attempt still starts the interval even if
     * the later checks fail.
     */
    private void startPay(String cpUserId, String sign, LGPayCallback callback) {
        // 检测是否重复请求
        if (isRequestTooFrequent()) {
            return;
        }
        if (checkOrderContext(sign, callback)) {
            return;
        }
        String appId = AppIdManager.lgAppID();
        String deviceId = AppLogManager.getInstance().getDid();
        createOrderAndPay(appId, cpUserId, deviceId, sign, callback);
    }

    /**
     * Returns true when no order can be created, reporting 103 for an empty payload, app id or
     * device id. app_id is checked first, so only the first missing one is named; e.g. app id
     * present but device id empty names device_id.
     */
    private boolean checkOrderContext(String sign, LGPayCallback callback) {
        // 检测callback
        if (callback == null) {
            return true;
        }
        PayEvents.reportCreateOrder();
        if (TextUtils.isEmpty(sign)) {
            callback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEvents.reportCreateOrderFail(103);
            return true;
        }
        String appId = AppIdManager.lgAppID();
        String deviceId = AppLogManager.getInstance().getDid();
        String paramName = null;
        if (TextUtils.isEmpty(appId)) {
            paramName = "app_id";
        } else if (TextUtils.isEmpty(deviceId)) {
            paramName = "device_id";
        }
        if (!TextUtils.isEmpty(paramName)) {
            callback.onPayResult(103, String.format("创建订单参数 %s 获取失败,请稍后重试.", paramName));
            PayEvents.reportCreateOrderFail(103);
            return true;
        }
        return false;
    }


    /**
     * Works asynchronously, with the outcome arriving later through CreateOrderCallback. Server
     * failure codes and messages pass through unchanged. On success, the result from the pay page
     * is forwarded to callback.
     */
    private void createOrderAndPay(final String appId, final String cpUserId, final String deviceId, final String sign, final LGPayCallback callback) {
        LogUtils.log("pay checkoutNativePayMode start");
        // 走服务端下单逻辑
        LogUtils.log("pay createOrder start");
        OrderApi.createOrder(appId, deviceId, sign, new CreateOrderCallback() {
            @Override
            public void onSuccess(CreateOrderResult result) {
                LogUtils.log("pay createOrder success " + result.orderId);
                NoAccountPayFragment.showPayPage(result.payUrl, result.orderId, result.payParams, cpUserId, new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String msg) {
                        callback.onPayResult(code, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtils.log("pay createOrder fail code " + code + " msg " + message);
                callback.onPayResult(code, message);
            }
        });
    }

    /**
     * Signs the given fields with PaySignGenerator using MD5, passing totalAmount on as its text.
     */
    @Override
    public String generateSignNoAccount(@NonNull String cpUserId, @NonNull String orderNo, @NonNull String subject, String totalAmount, @NonNull String notifyUrl, @NonNull String productId, String body, long tradeTime, int validTime, String callbackInfo, String signType) {
        return PaySignGenerator.generateSign(cpUserId, orderNo, subject, "" + totalAmount, notifyUrl, productId, body, tradeTime, validTime, callbackInfo, "MD5");
    }

    /**
     * Returns true after reporting the first failed check, or false when all checks pass. SDK
     * initialization is tested first (-204), then cpUserId, orderNo, subject and notifyUrl. The
     * pay key follows, only when isSignInPay is set, and then a positive amount. For example, an
     * empty subject together with amount 0 reports only subject.
     */
    private boolean checkPayParams(String cpUserId, String orderNo, String subject, long totalAmount, String notifyUrl, String payKey, boolean isSignInPay, LGPayCallback callback) {
        if (callback == null) {
            return true;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            callback.onPayResult(-204, "SDK还未初始化完成");
            return true;
        }
        String paramName = null;
        if (TextUtils.isEmpty(cpUserId)) {
            paramName = "cp_user_id 不能为空";
        } else if (TextUtils.isEmpty(orderNo)) {
            paramName = "order_no 不能为空";
        } else if (TextUtils.isEmpty(subject)) {
            paramName = "subject 不能为空";
        } else if (TextUtils.isEmpty(notifyUrl)) {
            paramName = "notify_url 不能为空";
        } else if (isSignInPay && TextUtils.isEmpty(payKey)) {
            paramName = "pay_key 不能为空";
        } else if (totalAmount <= 0) {
            paramName = "支付金额必须大于 0";
        }
        if (!TextUtils.isEmpty(paramName)) {
            callback.onPayResult(103, String.format("支付请求参数检查 %s，请稍后重试。", paramName));
            return true;
        }
        return false;
    }

    /**
     * Rejects a call that comes less than REQUEST_INTERVAL_MS after the last accepted one. With
     * the last accept at 10000 ms, a call at 10800 gives 800 < 1000 and is rejected without
     * touching lastRequestTime. A call at 11000 is then accepted and stored.
     */
    private boolean isRequestTooFrequent() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < REQUEST_INTERVAL_MS) {
            return true;
        }
        lastRequestTime = System.currentTimeMillis();
        return false;
    }
}
