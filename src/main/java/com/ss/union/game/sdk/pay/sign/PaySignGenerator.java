/*
 * Builds a JSON order payload and, when a pay key is configured, adds an MD5 signature over it.
 * generate and generateSign apply the same field rules and differ only in naming the payer by
 * open_id or cp_user_id. signObject copies every field into a TreeMap so the signed string is
 * ordered by key. signMap wraps the joined pairs in the key before md5Hex hashes them. Any failure
 * while building yields null instead of JSON.
 */
package com.ss.union.game.sdk.pay.sign;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class PaySignGenerator {

    /**
     * 生成已登录状态下的支付签名JSON
     */
    public static String generate(@NonNull String openId,
                                          @NonNull String orderNo,
                                          @NonNull String subject,
                                          String totalAmount,
                                          @NonNull String notifyUrl,
                                          @NonNull String productId,
                                          String body,
                                          long tradeTime,
                                          int validTime,
                                          String callbackInfo,
                                          String signType) {

        // Empty optional fields are either left out (order_no, subject, total_amount, notify_url,
        // product_id) or written as empty strings (body, custom_callback_info). The choice decides
        // which pairs are signed, e.g. an empty body is still signed as "body=".
        JSONObject data = new JSONObject();
        try {
            // open_id is written without an emptiness check, unlike cp_user_id in generateSign.
            data.put("open_id", openId);
            if (!TextUtils.isEmpty(orderNo)) {
                data.put("order_no", orderNo);
            }
            if (!TextUtils.isEmpty(subject)) {
                data.put("subject", subject);
            }
            if (!TextUtils.isEmpty(totalAmount)) {
                try {
                    // A non-numeric totalAmount is logged and the field is omitted; the payload is
                    // still built and signed without it.
                    data.put("total_amount", Long.parseLong(totalAmount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(notifyUrl)) {
                data.put("notify_url", notifyUrl);
            }
            if (!TextUtils.isEmpty(productId)) {
                data.put("product_id", productId);
            }
            if (!TextUtils.isEmpty(body)) {
                data.put("body", body);
            } else {
                data.put("body", "");
            }
            // Non-positive inputs get defaults: trade_time becomes the current time in
            // milliseconds and valid_time becomes 600.
            data.put("trade_time", tradeTime <= 0 ? System.currentTimeMillis() : tradeTime);
            data.put("valid_time", validTime <= 0 ? 600 : validTime);
            if (!TextUtils.isEmpty(callbackInfo)) {
                data.put("custom_callback_info", callbackInfo);
            } else {
                data.put("custom_callback_info", "");
            }
            // sign_type is written before signing, so it is part of the signed string.
            if (!TextUtils.isEmpty(signType)) {
                data.put("sign_type", signType);
            } else {
                data.put("sign_type", "MD5");
            }
            // Without a configured key the JSON is returned unsigned. sign is added only after
            // signing, so it never covers itself.
            String key = ConfigManager.PayConfig.getPayKey();
            if (!TextUtils.isEmpty(key)) {
                data.put("sign", signObject(data, key));
            }
        } catch (Throwable e) {
            // Any failure, including a JSONException, returns null rather than a partial payload.
            e.printStackTrace();
            return null;
        }
        return data.toString();
    }


    /**
     * 生成无需登陆状态的支付签名JSON
     */
    public static String generateSign(@NonNull String cpUserId,
                                                @NonNull String orderNo,
                                                @NonNull String subject,
                                                String totalAmount,
                                                @NonNull String notifyUrl,
                                                @NonNull String productId,
                                                String body,
                                                long tradeTime,
                                                int validTime,
                                                String callbackInfo,
                                                String signType) {

        // Same building and signing steps as generate, except cp_user_id is left out when empty.
        JSONObject data = new JSONObject();
        try {
            if (!TextUtils.isEmpty(cpUserId)) {
                data.put("cp_user_id", cpUserId);
            }
            if (!TextUtils.isEmpty(orderNo)) {
                data.put("order_no", orderNo);
            }
            if (!TextUtils.isEmpty(subject)) {
                data.put("subject", subject);
            }
            if (!TextUtils.isEmpty(totalAmount)) {
                try {
                    data.put("total_amount", Long.parseLong(totalAmount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(notifyUrl)) {
                data.put("notify_url", notifyUrl);
            }
            if (!TextUtils.isEmpty(productId)) {
                data.put("product_id", productId);
            }
            if (!TextUtils.isEmpty(body)) {
                data.put("body", body);
            } else {
                data.put("body", "");
            }
            data.put("trade_time", tradeTime <= 0 ? System.currentTimeMillis() : tradeTime);
            data.put("valid_time", validTime <= 0 ? 600 : validTime);
            if (!TextUtils.isEmpty(callbackInfo)) {
                data.put("custom_callback_info", callbackInfo);
            } else {
                data.put("custom_callback_info", "");
            }
            if (!TextUtils.isEmpty(signType)) {
                data.put("sign_type", signType);
            } else {
                data.put("sign_type", "MD5");
            }
            String key = ConfigManager.PayConfig.getPayKey();
            if (!TextUtils.isEmpty(key)) {
                data.put("sign", signObject(data, key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return data.toString();
    }

    private static String signObject(JSONObject data, String key) {
        // A TreeMap sorts keys, so the signed string does not depend on the JSONObject's iteration
        // order.
        Map<String, String> map = new TreeMap<>();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            // optString turns numbers into text, e.g. total_amount 100 is signed as "100".
            map.put(k, data.optString(k));

        }
        return signMap(map, key);
    }

    private static String signMap(Map<String, String> params, String key) {
        Set<Map.Entry<String, String>> entries = params.entrySet();
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();

        // The key goes at both ends: for key K and fields a=1, b=2 the hashed string is
        // "Ka=1&b=2K".
        sb.append(key);
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // The last pair gets no trailing ampersand.
            if (!iterator.hasNext()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            } else {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        sb.append(key);
        String sign = md5Hex(sb.toString());
        LogUtils.log("PayUtils", "buildPaySign: sign--" + sign);

        return sign;
    }


    private static String md5Hex(String src) {
        // From signMap the input always holds the non-empty key, so this branch is not reached
        // there.
        if (TextUtils.isEmpty(src)) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(src.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // Masking maps the signed byte into 0..255, so -1 becomes "ff" rather than
                // "ffffffff".
                int x = b & 0xff;
                String s = Integer.toHexString(x);
                // Single-digit values are zero-padded, e.g. 10 becomes "0a", so the digest is
                // always 32 hex characters.
                if (s.length() == 1) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // signMap passes this empty string on, so it would be stored as the sign.
            return "";
        }
    }
}
