// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: its entry. Its calls go to
// its server (the host and network of TTAccountInit's settings, here the SDK server's stand-in) off
// the main thread, and each answer ({"message":"success","data":{...}} or an error's data
// error_code / error_msg) reaches the caller on the main thread. Error 1105 asks for the captcha.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.MobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.TTAccountInit;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BDAccountDelegate {
    private static final int CAPTCHA_REQUIRED = 1105;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "account-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile JSONObject settings = new JSONObject();

    private interface Answer {
        void on(BaseApiResponse response, JSONObject data);
    }

    public static IAccountSettingsService getSettingsInstance(Context context) {
        return newSettings -> settings = newSettings;
    }

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return new IBDAccountAPI() {
            @Override
            public void sendCode(String mobile, String captcha, int scenario, SendCodeCallback callback) {
                SendCodeQueryObj obj = new SendCodeQueryObj();
                call("/account_sdk/send_code", params("mobile", mobile, "captcha", captcha, "type", String.valueOf(scenario)),
                        new MobileApiResponse<>(), (response, data) -> {
                            obj.mResendTime = data.optInt("resend_time");
                            if (response.error == CAPTCHA_REQUIRED) {
                                callback.onNeedSecureCaptcha(mobile(response, obj));
                            } else {
                                answer(mobile(response, obj), callback);
                            }
                        });
            }

            @Override
            public void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback) {
                call("/account_sdk/quick_login", params("mobile", mobile, "code", code, "captcha", captcha),
                        new MobileApiResponse<>(), (response, data) -> answer(mobile(response, new QuickLoginQueryObj()), callback));
            }
        };
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return (platformAppId, platform, authCode, expiresIn, extra, call) -> {
            Map<String, String> params = params("platform_app_id", platformAppId, "platform", platform, "code", authCode);
            if (extra != null) {
                params.putAll(extra);
            }
            call("/account_sdk/sso_with_auth_code_login", params, new UserApiResponse(), (response, data) -> call.onResponse((UserApiResponse) response));
        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends MobileQueryObj> MobileApiResponse<T> mobile(BaseApiResponse response, T obj) {
        obj.mError = response.error;
        obj.mErrorMsg = response.errorMsg;
        MobileApiResponse<T> mobile = (MobileApiResponse<T>) response;
        mobile.mobileObj = obj;
        return mobile;
    }

    private static <T> void answer(MobileApiResponse<T> response, MobileCallback<T> callback) {
        if (response.success) {
            callback.onSuccess(response);
        } else {
            callback.onError(response, response.error);
        }
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put(pairs[i], pairs[i + 1]);
            }
        }
        return params;
    }

    private static void call(String path, Map<String, String> params, BaseApiResponse response, Answer answer) {
        worker.execute(() -> {
            JSONObject data;
            try {
                TTAccountConfig config = TTAccountInit.getConfig();
                JSONObject body = new JSONObject(config.getNetwork().executePost(0, config.host() + path, params));
                data = body.optJSONObject("data");
                response.success = "success".equals(body.optString("message"));
            } catch (Exception e) {
                data = null;
                response.errorMsg = String.valueOf(e);
                response.error = -1;
            }
            JSONObject answered = data != null ? data : new JSONObject();
            if (!response.success && data != null) {
                response.error = data.optInt("error_code", -1);
                response.errorMsg = data.optString("error_msg");
            }
            new Handler(Looper.getMainLooper()).post(() -> answer.on(response, answered));
        });
    }
}
