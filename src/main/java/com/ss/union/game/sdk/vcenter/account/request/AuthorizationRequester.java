/*
 * Sends a login or bind authorization POST and delivers the outcome twice on the main thread:
 * first to the callback passed in, then to the subclass's own AuthorizationCallback methods. Each
 * request carries the app id, package name, device id and the receipt from the parsed result. A
 * bind also sends the stored user's open id and token when one exists. A response yields a User
 * only when its body reports success and holds a data object. Anything else, a network error, or
 * an exception while building the request becomes a failure.
 */
package com.ss.union.game.sdk.vcenter.account.request;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.vcenter.model.AuthorizationResult;
import com.ss.union.game.sdk.vcenter.account.callback.AuthorizationCallback;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 授权登录/绑定网络请求器
 */
public abstract class AuthorizationRequester implements AuthorizationCallback {

    /**
     * Endpoint paths are resolved once, at class load, through LGUris.path.
     */
    private static String loginUrl = LGUris.path("/game_sdk/light_game/galaxy/authorized_login");
    private static String bindUrl = LGUris.path("/game_sdk/light_game/galaxy/authorized_bind");

    /**
     * 请求授权
     *
     * @param result   请求信息
     * @param action   授权场景 (1) 登录; (2) 绑定
     * @param callback 请求结果回调
     */
    public final void authorize(AuthorizationResult result, int action, AuthorizationCallback callback) {
        try {
            String url = resolveUrl(action);
            ACoreRequestPost requestPost = CoreNetClient.post(url);
            requestPost.param("app_id", AppIdManager.lgAppID());
            requestPost.param("package", GlobalApplicationUtils.getContext().getPackageName());
            requestPost.param("device_id", AppLog.getDid());
            requestPost.param("receipt", result.getReceipt());
            // Without a stored user, the bind request goes out without game_open_id and
            // game_token.
            if (action == 2) {
                User currentUserInfo = LGAccountDataUtil.getCurrentUserLocal();
                if (currentUserInfo != null) {
                    requestPost.param("game_open_id", currentUserInfo.open_id);
                    requestPost.param("game_token", currentUserInfo.token);
                }
            }
            requestPost.api(new ICoreNetCallback() {
                @Override
                public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                    handleFailure((ACoreRequestPost) request, response);
                }

                @Override
                public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                    handleSuccess((ACoreRequestPost) request, response);
                }

                void handleFailure(final ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                    // The network message is used for both message and ext.
                    notifyFailure(action, response.code(), "请求失败: " + response.message(), "请求失败: " + response.message(), callback);
                }

                void handleSuccess(final ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                    User user = null;
                    String errorMsg = "请求成功，解析成user=null";
                    // Defaults give code -1 when the body is empty or cannot be parsed. A
                    // non-success body replaces them with its error_code and error_msg, and optInt
                    // gives 0 if error_code is absent.
                    int errorCode = -1;
                    try {
                        if (!TextUtils.isEmpty(response.httpBody)) {
                            JSONObject object = new JSONObject(response.httpBody);
                            if ("success".equals(object.getString("message"))) {
                                // A missing data object makes requireNonNull throw; the catch
                                // leaves user null, so this becomes a failure with code -1.
                                user = User.parseUser(Objects.requireNonNull(new JSONObject(response.httpBody).optJSONObject("data")));
                            } else {
                                errorCode = object.optInt("error_code");
                                errorMsg = object.optString("error_msg");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (user == null) {
                        notifyFailure(action, errorCode, errorMsg, errorMsg, callback);
                    } else {
                        notifySuccess(action, user, callback);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending, such as a null result, and reports them
            // with code -1.
            VLog.Account.d("执行网络请求错误: " + e.getMessage());
            notifyFailure(action, -1, "请求执行失败: " + e.getMessage(), "请求执行失败: " + e.getMessage(), callback);
        }
    }

    private String resolveUrl(int action) {
        // Action 2 selects bind; any other value, including unknown ones, selects login.
        return action == 2 ? bindUrl : loginUrl;
    }

    /**
     * 回调授权失败
     */
    private void notifyFailure(final int action, final int code, final String message, final String ext, final AuthorizationCallback callback) {
        // Both deliveries happen in one task posted through MainThreadExecutor. The caller's
        // callback runs first, and its exceptions are printed so the subclass hook still runs.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFail(action, code, message, ext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AuthorizationRequester.this.onFail(action, code, message, ext);
            }
        });
    }

    /**
     * 回调授权成功
     */
    private void notifySuccess(final int action, final User user, final AuthorizationCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(action, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The subclass hook runs last and is not wrapped, so its exceptions are not caught
                // here.
                AuthorizationRequester.this.onSuccess(action, user);
            }
        });
    }

}
