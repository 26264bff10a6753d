/*
 * Runs the SDK's payment flow through one shared instance: it checks the request, picks a payment
 * route and reports the result back to the game. Both tryPay overloads wrap the caller's callback
 * so each result is logged, check the order fields, and then hand an order JSON string to doPay.
 * The field-based overload builds that JSON with PaySignGenerator, and the other overload receives
 * it ready-made. doPay throttles repeated calls through the shared lastPayTime field and checks
 * the session values. It then takes the galaxy route (DanJuan virtual environment with a
 * non-visitor account) or the native route, which runs the anti-addiction check, creates the order
 * on the server and shows PayFragment. queryPaySupport is a separate path that only checks
 * preconditions and forwards an amount query to PayRequests.
 */
package com.ss.union.game.sdk.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.pay.analytics.PayEvents;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;
import com.ss.union.game.sdk.pay.sign.PaySignGenerator;
import com.ss.union.game.sdk.pay.fragment.GalaxyPayFragment;
import com.ss.union.game.sdk.pay.fragment.PayFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForUnnamedFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForYoungFragment;
import com.ss.union.game.sdk.pay.network.PayRequests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-order state, so orders are carried through closures captured by the anonymous
 * callbacks. Only lastPayTime persists between calls.
 */
public class PayServiceImpl implements ILGPayService {

    // 防抖检测使用，最小间隔ms数
    private static final int MIN_INTERVAL_MS = 1000;
    /**
     * Shared instance, so the debounce timestamp is common to every caller that uses it.
     */
    public static final PayServiceImpl INSTANCE = new PayServiceImpl();
    // 上次唤起支付的时间
    private long lastPayTime = 0;

    /**
     * Builds the order JSON from individual fields and sends it into doPay, stopping at the first
     * failed check with a 103 or other error code on the callback.
     */
    @Override
    public void tryPay(@NonNull String orderNo, @NonNull String productName, long payAmount,
                       @NonNull String notifyUrl, @NonNull String productId, String body, long tradeTime,
                       int validTime, String callbackInfo, final LGPayCallback payCallback) {
        LogUtils.log("pay start 1");
        // The pay-request event is reported before the null-callback check, so it is recorded even
        // when the call is then dropped.
        PayEvents.reportPayRequest(ConfigManager.AppConfig.appName());
        if (payCallback == null) {
            LogUtils.log("pay callback cannot be null");
            return;
        }

        // Wraps the caller's callback so every outcome, including early validation failures, is
        // logged before being passed on.
        LGPayCallback callback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String message) {
                LogUtils.log("pay result: code = " + code + " msg = " + message);
                payCallback.onPayResult(code, message);
            }
        };

        // Requires the configured pay key here (needCheckPayKey is true). A true return means the
        // callback was already notified. The failure event is always reported as 103 here, even
        // when validation stopped on login and already reported 101.
        if (validatePayParams(orderNo, productName, payAmount, notifyUrl, ConfigManager.PayConfig.getPayKey(), true, callback)) {
            PayEvents.reportCreateOrderFail(103);
            return;
        }

        // The amount is turned into its decimal string, so 600 becomes "600". The signature uses
        // the logged-in user's open id rather than any caller-supplied value.
        String orderJson = PaySignGenerator.generate(LGAccountDataUtil.getCurrentUserOpenId(), orderNo, productName, payAmount + "", notifyUrl, productId, body, tradeTime, validTime, callbackInfo, "");
        // An empty result from the generator is treated as a signing failure and ends the call
        // with code 103.
        if (TextUtils.isEmpty(orderJson)) {
            callback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEvents.reportCreateOrderFail(103);
            return;
        }

        doPay(orderJson, callback);
    }

    @Override
    public void tryPay(String orderJson, final LGPayCallback payCallback) {
        LogUtils.log("pay start 2");
        PayEvents.reportPayRequest(ConfigManager.AppConfig.appName());
        if (payCallback == null) {
            LogUtils.log("pay callback cannot be null");
            return;
        }

        LGPayCallback callback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String message) {
                LogUtils.log("pay result: code = " + code + " msg = " + message);
                payCallback.onPayResult(code, message);
            }
        };

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(orderJson);
            // optString and optLong return "" and 0 for missing keys, so an absent field reaches
            // validatePayParams as empty or zero and does not throw.
            String orderNo = jsonObject.optString("order_no");
            String productName = jsonObject.optString("subject");
            long payAmount = jsonObject.optLong("total_amount");
            String notifyUrl = jsonObject.optString("notify_url");
            String payKey = null;
            // The pay key is passed as null with needCheckPayKey false, so this overload never
            // fails on the pay key check.
            if (validatePayParams(orderNo, productName, payAmount, notifyUrl, payKey, false, callback)) {
                PayEvents.reportCreateOrderFail(103);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEvents.reportCreateOrderFail(103);
            return;
        }
        doPay(orderJson, callback);
    }

    /**
     * 检查触发支付的接口频次。防抖检测，每次间隔至少 {@link PayServiceImpl#MIN_INTERVAL_MS} ms
     */
    private boolean isRapidRepeat() {
        // Example: a call at 5000 ms sets lastPayTime to 5000. A call at 5600 gives a 600 ms gap,
        // returns true and leaves the timestamp unchanged. A call at 6000 gives a gap of 1000,
        // which is not below the limit, so it proceeds and resets the timestamp.
        if (System.currentTimeMillis() - lastPayTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastPayTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Common tail of both tryPay overloads and of the anti-addiction retry. A throttled call
     * returns without invoking the callback at all.
     */
    private void doPay(String orderJson, final LGPayCallback callback) {
        if (isRapidRepeat()) {
            return;
        }
        if (checkPayParams(orderJson, callback)) {
            return;
        }
        // Galaxy-currency payment is offered only inside the DanJuan virtual environment and only
        // to non-visitor accounts. Every other case goes straight to the native order flow.
        if (DanJuanUtils.isRunningDanJuanVirtual() && !LGAccountDataUtil.isVisitor()) {
            checkoutGalaxyPayMode(callback, orderJson);
        } else {
            checkoutNativePayMode(AppIdManager.lgAppID(), LGAccountDataUtil.getCurrentUserOpenId(), LGAccountDataUtil.getLoginToken(), AppLogManager.getInstance().getDid(), orderJson, callback);
        }
    }

    /**
     * Returns true when the flow must stop. Apart from the null-callback case, the callback has
     * already been told why.
     */
    private boolean checkPayParams(String orderJson, LGPayCallback callback) {
        if (callback == null) {
            return true;
        }
        // The create-order event is reported before the checks below, so failed attempts are
        // counted as well.
        PayEvents.reportCreateOrder();
        if (TextUtils.isEmpty(orderJson)) {
            callback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEvents.reportCreateOrderFail(103);
            return true;
        }
        // Session values are read fresh on each call, because login state may have changed since
        // tryPay ran.
        String appId = AppIdManager.lgAppID();
        String openId = LGAccountDataUtil.getCurrentUserOpenId();
        String token = LGAccountDataUtil.getLoginToken();
        String did = AppLogManager.getInstance().getDid();
        String firstEmptyParam = null;
        if (TextUtils.isEmpty(appId)) { //SDK后台配置的AppId
            firstEmptyParam = "";
        } else if (TextUtils.isEmpty(openId)) { //用户openId
            firstEmptyParam = "";
        } else if (TextUtils.isEmpty(token)) { //用户token
            firstEmptyParam = "";
        } else if (TextUtils.isEmpty(did)) { //设备标识
            firstEmptyParam = "";
        }
        if (!TextUtils.isEmpty(firstEmptyParam)) {
            callback.onPayResult(103, String.format("", firstEmptyParam));
            PayEvents.reportCreateOrderFail(103);
            return true;
        }
        return false;
    }

    /**
     * 在调起支付前检查防沉迷。
     */
    private boolean checkAntiAddiction(final String orderJson, final LGPayCallback callback) {
        // Applies only when anti-addiction for payments is enabled in the game options and the
        // user's identity is not yet validated. In that case the tips dialog takes over the flow
        // and the method returns true.
        if (GameOptionConfig.GameOption.AntiAddiction.Pay.isEnableAntiAddiction() && !LGAccountDataUtil.isIdentifyValidated()) {
            PayEvents.reportGoCertifyShow();
            LogUtils.log("pay PayTipsForUnnamedFragment show");
            PayTipsForUnnamedFragment.show(new PayTipsForUnnamedCallback() {
                @Override
                public void onSuccess(boolean isIdentifyValidated, boolean isAdult) {
                    LogUtils.log("pay PayTipsForUnnamedFragment success isValid " + isIdentifyValidated + " isAdult " + isAdult);
                    // After identity confirmation the whole doPay path runs again, including the
                    // debounce and this check. A confirmation within 1000 ms of the original call
                    // is therefore throttled and gets no callback.
                    doPay(orderJson, callback);
                }

                @Override
                public void onCancel() {
                    LogUtils.log("pay PayTipsForUnnamedFragment cancel ");
                    // Dismissing the identity dialog ends the payment with code 104 and an empty
                    // message.
                    callback.onPayResult(104, "");
                }
            });
            return true;
        }
        return false;
    }

    private void checkoutGalaxyPayMode(final LGPayCallback callback, final String orderJson) {
        LogUtils.log("pay checkoutGalaxyPayMode start");
        // These defaults survive a JSON parse failure, so malformed JSON ends at the empty
        // product_id check with code 103.
        long amount = 0;
        String productId = "";
        String productName = "";
        try {
            JSONObject jsonObject = new JSONObject(orderJson);
            amount = jsonObject.optLong("total_amount");
            productId = jsonObject.optString("product_id");
            productName = jsonObject.optString("subject");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(productId)) {
            callback.onPayResult(103, String.format("小鱼币请求参数 %s 为空，检查product_id", productId));
            return;
        }
        if (TextUtils.isEmpty(productName)) {
            callback.onPayResult(103, String.format("小鱼币请求参数 %s 为空，检查subject", productName));
            return;
        }
        // The server reply decides the route. On support the user chooses in GalaxyPayFragment,
        // and on any error response the flow falls back to the native order path.
        PayRequests.queryGalaxySupport(productId, productName, amount, new LGPayGalaxySupportCallback() {
            @Override
            public void onSupport(int money, int cost) {
                LogUtils.log("pay queryGalaxyPaySupport success money " + money + " cost " + cost);
                // money and cost come from the support query and are shown to the user.
                // GalaxyPayFragment's own result is relayed with logging.
                GalaxyPayFragment.show(orderJson, money, cost, new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String message) {
                        LogUtils.log("pay GalaxyPayFragment onPayResult code " + code + " msg " + message);
                        callback.onPayResult(code, message);
                    }
                }, new CheckoutPayModeCallBack() {
                    @Override
                    public void onCheckoutGalaxyPayMode() {
                        LogUtils.log("pay queryGalaxyPaySupport onCheckoutGalaxyPayMode");
                        // Choosing the galaxy currency hands the original order JSON and the outer
                        // callback directly to decreaseGalaxy, so that request reports the final
                        // result.
                        PayRequests.decreaseGalaxy(orderJson, callback);
                    }

                    @Override
                    public void onCheckoutNativePayMode() {
                        LogUtils.log("pay queryGalaxyPaySupport onCheckoutNativePayMode");
                        // Session values are re-read at the moment the user switches to native
                        // payment rather than captured earlier.
                        String appId = AppIdManager.lgAppID();
                        String openId = LGAccountDataUtil.getCurrentUserOpenId();
                        String token = LGAccountDataUtil.getLoginToken();
                        String did = AppLogManager.getInstance().getDid();
                        checkoutNativePayMode(appId, openId, token, did, orderJson, callback);
                    }
                });
            }

            @Override
            public void onResponse(int errCode, String errMsg) {
                LogUtils.log("pay queryGalaxyPaySupport failure code " + errCode + " msg " + errMsg);
                String appId = AppIdManager.lgAppID();
                String openId = LGAccountDataUtil.getCurrentUserOpenId();
                String token = LGAccountDataUtil.getLoginToken();
                String did = AppLogManager.getInstance().getDid();
                checkoutNativePayMode(appId, openId, token, did, orderJson, callback);
            }
        });
    }

    private void checkoutNativePayMode(final String appId, final String openId, final String token, final String did, final String orderJson, final LGPayCallback callback) {
        LogUtils.log("pay checkoutNativePayMode start");

        // The anti-addiction check runs only on the native route, including when the galaxy route
        // falls back to it.
        if (checkAntiAddiction(orderJson, callback)) {
            return;
        }

        LogUtils.log("pay createOrder start");
        // On success the server's pay URL, order id and pay token are shown in PayFragment, and
        // its outcome is passed to the callback unchanged.
        PayRequests.createOrder(appId, openId, token, did, orderJson, new CreateOrderCallback() {
            @Override
            public void onSuccess(CreateOrderResult result) {
                LogUtils.log("pay createOrder success " + result.orderId);
                PayFragment.show(result.payUrl, result.orderId, result.payToken, new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String message) {
                        callback.onPayResult(code, message);
                    }
                });
            }

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                LogUtils.log("pay createOrder fail code " + errCode + " msg " + errMsg);
                // For these three server codes the young-player tips dialog is shown first. The
                // caller receives the original code and message only after that dialog closes.
                if (61002 == errCode || 61003 == errCode || 61004 == errCode) {
                    PayEvents.reportPayFailShow();
                    LogUtils.log("pay  PayTipsForYoungFragment show");
                    PayTipsForYoungFragment.show(new PayTipsForYoungCallback() {
                        @Override
                        public void onClose() {
                            LogUtils.log("pay  PayTipsForYoungFragment close");
                            callback.onPayResult(errCode, errMsg);
                        }
                    });
                } else {
                    callback.onPayResult(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public String generateSign(@NonNull String openId, @NonNull String orderNo, @NonNull String productName, String money,
                               @NonNull String notifyUrl, @NonNull String productId, String body, long tradeTime,
                               int validTime, String callbackInfo, String signType) {
        // Delegates to the same generator call as the field-based tryPay, with the amount appended
        // to an empty string.
        return PaySignGenerator.generate(LGAccountDataUtil.getCurrentUserOpenId(), orderNo, productName, money + "", notifyUrl, productId, body, tradeTime, validTime, callbackInfo, "");
    }

    /**
     * Returns true when payment must stop. A null callback stops silently, and every other failure
     * notifies the callback before returning.
     */
    private boolean validatePayParams(String orderNo, String productName, long payAmount, String notifyUrl, String payKey, boolean needCheckPayKey, LGPayCallback payCallback) {
        if (payCallback == null) {
            // 不通知回调
            return true;
        }
        // 检查参数，前置条件，异常情况立刻回调
        if (!LGSDKCore.isSdkInitSuccess()) {
            // An uninitialised SDK is reported with code -204, and no failure event is sent from
            // inside this method.
            payCallback.onPayResult(-204, "SDK还未初始化完成");
            return true;
        }
        // 检查是否登录
        if (!LGAccountDataUtil.isLogined() || TextUtils.isEmpty(LGAccountDataUtil.getCurrentUserOpenId())) {
            payCallback.onPayResult(101, "无法支付，请登录后再调用支付");
            PayEvents.reportCreateOrderFail(101);
            return true;
        }
        String firstEmptyParam = null;
        if (TextUtils.isEmpty(orderNo)) {
            firstEmptyParam = "";
        } else if (TextUtils.isEmpty(productName)) {
            firstEmptyParam = "";
        } else if (TextUtils.isEmpty(notifyUrl)) {
            firstEmptyParam = "";
        } else if (needCheckPayKey && TextUtils.isEmpty(payKey)) {
            firstEmptyParam = "";
        } else if (payAmount <= 0) {
            firstEmptyParam = "";
        }
        if (!TextUtils.isEmpty(firstEmptyParam)) {
            payCallback.onPayResult(103, String.format("", firstEmptyParam));
            return true;
        }
        return false;
    }

    @Override
    public void queryPaySupport(long amount, final LGPaySupportCallback originCallback) {
        LogUtils.log("queryPaySupport start");
        if (originCallback == null) {
            LogUtils.log("pay callback cannot be null");
            return;
        }
        LGPaySupportCallback callback = new LGPaySupportCallback() {
            @Override
            public void onResponse(int errCode, String errMsg) {
                LogUtils.log("queryPaySupport result: code = " + errCode + " msg = " + errMsg);
                originCallback.onResponse(errCode, errMsg);
            }
        };
        // 检查参数，前置条件，异常情况立刻回调
        // 检查SDK是否已初始化
        if (!LGSDKCore.isSdkInitSuccess()) {
            callback.onResponse(-204, "SDK还未初始化完成");
            return;
        }
        // 检查是否登录
        if (!LGAccountDataUtil.isLogined()) {
            callback.onResponse(101, "当前未登录，不可支付，请先登录.");
            return;
        }
        // 检查金额
        if (amount <= 0) {
            // Zero or negative amounts are rejected locally with code 4, so no request is sent.
            callback.onResponse(4, "输入金额必须大于0");
            return;
        }
        // The wrapped callback is passed on, so the server's answer is logged before it reaches
        // the caller.
        PayRequests.queryPaySupport(amount, callback);
    }

}
