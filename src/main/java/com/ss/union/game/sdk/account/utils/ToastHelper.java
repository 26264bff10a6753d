package com.ss.union.game.sdk.account.utils;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;

/**
 * Tells the player why a login failed: the server's message with its code.
 */
public class ToastHelper {
    public static void showToast(int code, String msg) {
        // An empty or null msg falls back to the network-error text. The code is always appended,
        // so "x" with 1001 shows "x(1001)".
        String text = TextUtils.isEmpty(msg) ? ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试") : msg;
        ToastUtils.getInstance().toast(text + "(" + code + ")");
    }
}
