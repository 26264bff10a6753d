/*
 * Builds a welcome toast for the locally stored current user, using a guest label when the user
 * has no mobile number and the masked number otherwise.
 */
package com.ss.union.game.sdk.account.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The welcome shown once a login ends, naming the account: its masked phone number, or
 * a guest.
 */
public class SplashToastHelper {
    public static void show(Activity activity) {
        User user = LGAccountDataUtil.getCurrentUserLocal();
        // Nothing is shown without both an activity and a stored user, so calling this before
        // login finishes is harmless.
        if (activity == null || user == null) {
            return;
        }
        String name = TextUtils.isEmpty(user.mobile) ? ResourceUtils.getString("lg_splash_toast_guest", "游客")
                : LGAccountDataUtil.getMobileWithRegular(user.mobile);
        // Both strings come from resources with built-in fallback text, and the name goes after
        // the greeting.
        ToastUtils.getInstance().toast(ResourceUtils.getString("lg_splash_toast", "欢迎回来，") + name);
    }
}
