/*
 * Static helpers that report each step of the payment flow as analytics events, with no state
 * beyond one constant tag. The methods that call PageStater.V1.onEvent pass an event name, a fixed
 * label and sometimes a result, a code and a detail. The methods that call PageStater.onEvent put
 * one key/value pair in a new map and send it under eventTag. The key sets the category:
 * pay_request, pay_show or pay_click. The methods do not depend on each other and can be called in
 * any order.
 */
package com.ss.union.game.sdk.pay.analytics;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关事件上报
 */
public class PayEvents {
    //支付事件名
    private static final String eventTag = "ohayoo_sdk_pay";

    public static void showCashierDeskWindow() {
        PageStater.V1.onEvent("window_show", "cashier_desk_window");
    }

    public static void reportCreateOrder() {
        PageStater.V1.onEvent("create_order", "call_server_create_order");
    }

    /**
     * Sends only the failure code; use reportCreateOrderFailDetail when the cause is also known.
     */
    public static void reportCreateOrderFail(int code) {
        PageStater.V1.onEvent("create_order_result", "client_create_order_result", "fail", code);
    }
    /**
     * The detail values PayRequests.createOrder passes are 0 for an empty body, 1 for a server
     * error, 2 for a missing orderInfo and 3 for any other failure.
     */
    public static void reportCreateOrderFailDetail(int code, int detail) {
        PageStater.V1.onEvent("create_order_result", "client_create_order_result", "fail", code, detail);
    }

    public static void reportCreateOrderSuccess() {
        PageStater.V1.onEvent("create_order_result", "client_create_order_result", "success");
    }

    public static void reportCancelPayClick() {
        PageStater.V1.onEvent("click_button", "click_cancel_pay");
    }

    public static void reportCancelPayClickDetail(String message,int code) {
        // Sends the message and code after the label, in the same positions as reportPayResult.
        PageStater.V1.onEvent("click_button", "click_cancel_pay", message,code);
    }

    /**
     * The result string is sent exactly as the caller gives it, with no check on its value.
     */
    public static void reportPayResult(String result,int code) {
        PageStater.V1.onEvent("pay_result", "client_pay_result", result,code);
    }



    /**
     * Each call builds a fresh map, so repeated reports share no data; the caller's pay-type name
     * becomes the value under "pay_request".
     */
    public static void reportPayRequest(String payTypeEventName) {
        Map<String, String> map = new HashMap<>();
        map.put("pay_request", payTypeEventName);
        PageStater.onEvent(eventTag, map);
    }

    /**
     * The pay_show events mark when a screen appears: the go-certify prompt, the real-name certify
     * screen or the failure screen.
     */
    public static void reportGoCertifyShow() {
        Map<String, String> map = new HashMap<>();
        map.put("pay_show", "go_certify_show");
        PageStater.onEvent(eventTag, map);
    }

    public static void reportRealnameCertifyShow() {
        Map<String, String> map = new HashMap<>();
        map.put("pay_show", "realname_certify_show");
        PageStater.onEvent(eventTag, map);
    }

    public static void reportPayFailShow() {
        Map<String, String> map = new HashMap<>();
        map.put("pay_show", "pay_fail_show");
        PageStater.onEvent(eventTag, map);
    }

    /**
     * The pay_click events record what the user chose on the certify prompt or screen.
     */
    public static void reportCancelGoCertify() {
        Map<String, String> map = new HashMap<>();
        map.put("pay_click", "cancel_go_certify");
        PageStater.onEvent(eventTag, map);
    }

    public static void reportClickGoCertify() {
        Map<String, String> map = new HashMap<>();
        map.put("pay_click", "click_go_certify");
        PageStater.onEvent(eventTag, map);
    }

    public static void reportCertifyReturn() {
        Map<String, String> map = new HashMap<>();
        map.put("pay_click", "certify_return");
        PageStater.onEvent(eventTag, map);
    }

}
