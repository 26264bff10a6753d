/*
 * Sends the account server requests for device, token, login-type, cloud-phone, SMS and Douyin
 * logins, plus account info query, unbind and account close, each as a CoreNetClient POST. The
 * login paths share createLoginCallback, which turns the response's "data" object into a User and
 * treats a missing object as failure 10007. Douyin login first exchanges the auth code through the
 * account SDK's platform API, and only on success logs in to the server with loginWithType. Unbind
 * and close report start, fail and success stats, and update stored user data before the caller's
 * callback runs.
 */
package com.ss.union.game.sdk.account.network;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.account.stats.AccountStatsReporter;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.deviceInfo.common.AppInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @noinspection unused
 */
public class AccountApi {

    /**
     * 设备登录
     *
     * @param callback 回调
     */
    public static void loginDevice(AccountRequestCallback callback) {
        // Device login sends only the app id and the AppLog device id as "bd_did"; no stored user
        // token or open id is attached.
        CoreNetClient.post(AccountUrls.URL_LOGIN_DEVICE)
                .param("app_id", AppIdManager.lgAppID())
                .param("bd_did", AppLogManager.getInstance().getDid())
                .api(createLoginCallback(callback));
    }

    /**
     * Token Login
     *
     * @param loginToken 之前登录 Token
     * @param callback 回调
     */
    public static void loginWithToken(String loginToken, AccountRequestCallback callback) {
        // Token login sends the earlier login token and the device id, but no app id.
        CoreNetClient.post(AccountUrls.URL_LOGIN_TOKEN)
                .param("login_token", loginToken)
                .param("bd_did", AppLogManager.getInstance().getDid())
                .api(createLoginCallback(callback));
    }

    /**
     * Douyin Login
     *
     * @param authCode 抖音授权码
     * @param actionType 操作类型
     * @param callback 回调
     */
    public static void loginWithDouyinAuthCode(String authCode, int actionType, AccountRequestCallback callback) {
        // The SSO call takes the Douyin platform app id, the "aweme_v2" platform name, the auth
        // code, 0 and null; its result arrives in onResponse below.
        BDAccountDelegate.createPlatformAPI(GlobalApplicationUtils.getContext()).ssoWithAuthCodeLogin(AppIdManager.dyPlatformAppId(), "aweme_v2", authCode, 0, null, new AbsApiCall<UserApiResponse>() {
            @Override
            public void onResponse(UserApiResponse response) {
                handleUserResponse(response);
            }

            protected void handleUserResponse(UserApiResponse response) {
                // actionType and callback are captured from the enclosing call, so the server
                // login keeps the caller's bind/normal choice and callback.
                if (response != null && response.success) {
                    // 授权成功后以抖音登录类型进行服务器登录
                    AccountApi.loginWithType(actionType, LGAccountConstant.LoginType.LOGIN_TYPE_DY, callback);
                } else {
                    // A null response yields the fixed 10007 failure; a non-null failed response
                    // forwards the SDK's own error code and message.
                    if (callback != null && response == null) {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    } else if (callback != null) {
                        callback.onFail(response.error, response.errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 按登录类型登录
     *
     * @param actionType 操作类型
     * @param loginType 登录类型
     * @param callback 回调
     */
    public static void loginWithType(int actionType, LGAccountConstant.LoginType loginType, AccountRequestCallback callback) {
        // The request is created first, its parameter map is then filled from buildLoginParams,
        // and api() sends it, so every parameter must be added before api() runs.
        ACoreRequestPost requestPost = CoreNetClient.post(AccountUrls.URL_LOGIN_BY_TYPE);
        Map<String, String> params = buildLoginParams(toActionType(actionType), loginType);
        // putAll copies every entry, including the empty token and open_id strings that
        // buildLoginParams produces when no user is stored.
        requestPost.param().putAll(params);
        requestPost.api(createLoginCallback(callback));
    }

    /**
     * 云手机登录接口
     *
     * @param actionType 操作类型
     * @param callback 回调
     */
    public static void loginWithCloudPhone(int actionType, AccountRequestCallback callback) {
        // Sends the same request as loginWithType, with the login type fixed to cloud phone.
        LGAccountConstant.LoginType loginType = LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE;
        Map<String, String> params = buildLoginParams(toActionType(actionType), loginType);
        ACoreRequestPost requestPost = CoreNetClient.post(AccountUrls.URL_LOGIN_BY_TYPE);
        requestPost.param().putAll(params);
        requestPost.api(createLoginCallback(callback));
    }

    /**
     * Only 2 maps to "BIND"; every other value, for example 0, 1 or -1, maps to "NORMAL".
     */
    private static String toActionType(int actionType) {
        if (actionType == 2) {
            return "BIND";
        } else {
            return "NORMAL";
        }
    }

    /**
     * 短信登录
     *
     * @param telephone 手机号码
     * @param code 验证码
     * @param actionType 操作类型
     * @param callback 回调
     */
    public static void loginWithPhoneCode(String telephone,
                                          String code,
                                          int actionType,
                                          AccountRequestCallback callback) {
        // Unlike device and token login, SMS login sends the device id under "device_id" and adds
        // the phone number, the code and the bind/normal type.
        ACoreRequestPost requestPost = CoreNetClient.post(AccountUrls.URL_LOGIN_PHONE_CODE)
                .param("app_id", AppIdManager.lgAppID())
                .param("device_id", AppLogManager.getInstance().getDid())
                .param("telephone", telephone)
                .param("code", code)
                .param("type", toActionType(actionType));

        // open_id and token are added only when a user is stored locally; without one these keys
        // are left out, whereas buildLoginParams sends them as empty strings.
        User currentUser = LGAccountDataUtil.getCurrentUserLocal();
        if (currentUser != null) {
            requestPost.param("open_id", currentUser.open_id);
            requestPost.param("token", currentUser.token);
        }
        requestPost.api(createLoginCallback(callback));
    }


    /**
     * Builds the response handler shared by every login path; the caller's callback may be null,
     * in which case responses are handled but nobody is notified.
     */
    public static ICoreNetCallback<JSONObject, ACoreRequestPost> createLoginCallback(final AccountRequestCallback callback) {
        return new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                if (callback != null) {
                    // Network errors pass the response's own code and message through unchanged.
                    callback.onFail(response.code(), response.message());
                }
            }

            @Override
            public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);

                if (callback != null) {
                    // optJSONObject returns null when "data" is absent or is not an object, and
                    // that case is reported as 10007 instead of a User.
                    JSONObject data = response.data.optJSONObject("data");
                    if (data != null) {
                        User user = User.parseUser(data);
                        callback.onSuccess(user);
                    } else {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        };
    }

    /**
     * 查询账号信息
     *
     * @param callback 回调
     */
    public static void queryAccountInfo(IQueryAccountInfoCallback callback) {
        // The query sends the app id, the host app package name, and the stored user's open id and
        // login token.
        CoreNetClient.post(AccountUrls.URL_QUERY_ACCOUNT_INFO)
                .param("app_id", AppIdManager.lgAppID())
                .param("package", DeviceUtils.getAppPackageName())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("login_token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);

                        if (callback != null) {
                            callback.onFail(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);

                        if (callback != null) {
                            // The callback receives the "data" object, with app info added by
                            // AppInfoHelper, serialized to a JSON string.
                            JSONObject jsonObj = response.data.optJSONObject("data");
                            callback.onQuerySuccess(AppInfoHelper.insertAppInfoToJsonObject(jsonObj).toString());
                        }
                    }
                });

    }

    /**
     * 解绑账号
     *
     * @param callback 回调
     */
    public static void unbindAccount(IUnbindAccountCallback callback) {
        // The start event is reported before the request is sent, so it is logged even if the
        // request later fails.
        AccountStatsReporter.reportUnbindStart();

        CoreNetClient.post(AccountUrls.URL_UNBIND_ACCOUNT)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("login_token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);

                        // Failure stats are reported whether or not a callback was supplied.
                        AccountStatsReporter.reportUnbindFail();
                        if (callback != null) {
                            callback.onFail(response.code(), response.message());
                        }

                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);

                        // Success is reported, and the unbound user saved, before the callback null
                        // check, so both happen even when no callback is given.
                        AccountStatsReporter.reportUnbindSuccess();
                        // The stored user is replaced only when the response carries a "data"
                        // object; otherwise the callback gets 10007.
                        JSONObject dataJson = response.data.optJSONObject("data");
                        if (dataJson != null) {
                            User user = User.parseUser(dataJson);

                            // 保存解绑后的用户数据
                            LGAccountDataUtil.saveUserData(user);

                            if (callback != null) {
                                callback.onUnbindSuccess(user);
                            }
                        } else if (callback != null) {
                            callback.onFail(10007, "网络请求失败，请重试(100017)");
                        }
                    }
                });
    }


    /**
     * 关闭/注销账号
     *
     * @param callback 回调
     */
    public static void closeAccount(ICloseAccountCallback callback) {
        // The login type is read from stored data each time a stat is reported, so start, fail and
        // success all use the current account's type.
        AccountStatsReporter.reportCloseAccountStart(LGAccountDataUtil.getLoginType());

        CoreNetClient.post(AccountUrls.URL_CLOSE_ACCOUNT)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("login_token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        AccountStatsReporter.reportCloseAccountFail(LGAccountDataUtil.getLoginType());
                        if (callback != null) {
                            callback.onFail(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // The success stat is reported before clearLocalUserData, so it still
                        // reads the closed account's login type; reversing these two calls would
                        // report the type after the local data is wiped.
                        AccountStatsReporter.reportCloseAccountSuccess(LGAccountDataUtil.getLoginType());
                        // 清除本地账号数据
                        LGAccountDataUtil.clearLocalUserData();
                        if (callback != null) {
                            // optString returns an empty string when the top-level "message" is
                            // missing, so the callback never receives null.
                            callback.onSuccess(response.data.optString("message"));
                        }
                    }
                });
    }

    /**
     * Builds the shared login parameter map from the stored user. For example, with no stored
     * user, "BIND" and the cloud-phone type yield type=BIND, login_type=that type's name, the app
     * and device ids, token="" and open_id="".
     */
    public static Map<String, String> buildLoginParams(String actionType, LGAccountConstant.LoginType loginType) {
        User currentUser = LGAccountDataUtil.getCurrentUserLocal();
        String token = "", openId = "";
        if (currentUser != null) {
            token = currentUser.token;
            openId = currentUser.open_id;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", actionType);
        map.put("login_type", loginType.getName());
        map.put("app_id", AppIdManager.lgAppID());
        map.put("device_id", AppLogManager.getInstance().getDid());
        map.put("token", token);
        map.put("open_id", openId);

        // Both flags are sent as the strings "true" or "false".
        map.put("need_ohayoo_logo", String.valueOf(ConfigManager.AppConfig.appIsOhayooProduct()));
        map.put("need_ohayoo_nickname", String.valueOf(ConfigManager.LoginConfig.isUseNickNameSystem()));
        return map;
    }

}
