/*
 * Posts the app id, open id and login token to the user-info URL and hands the response's data
 * object to a typed callback. requestUserInfo is generic: the callback's parse turns the JSON into
 * a value of its own type before onSuccess receives it. refreshAccountVUserInfo uses it with
 * UserInfo and only logs the outcome; it stores nothing.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.vapp.listener.userinfo.UserInfoCallback;
import com.ss.union.game.sdk.core.vapp.userinfo.UserInfo;

import org.json.JSONObject;

/**
 * The logged-in account's user info in the host app, fetched from the SDK's server after each login.
 */
public class VUserInfoManager {
    public static void refreshAccountVUserInfo() {
        requestUserInfo(new UserInfoCallback<UserInfo>() {
            @Override
            public UserInfo parse(JSONObject jsonObject) {
                return UserInfo.fromJson(jsonObject);
            }

            @Override
            public void onError(int err, String msg, JSONObject data) {
                // Errors are logged with their code and message and are not retried.
                VLog.d("VUserInfoManager", "user info not fetched: " + err + " " + msg);
            }

            @Override
            public void onSuccess(UserInfo data) {
                VLog.d("VUserInfoManager", "user info: " + data.userId);
            }
        });
    }

    /**
     * On success, parse runs first and its result goes straight to onSuccess. A missing data
     * object reaches parse as null.
     */
    private static <T> void requestUserInfo(final UserInfoCallback<T> callback) {
        CoreNetClient.post(CoreUrls.VApp.URL_USER_INFO)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        callback.onSuccess(callback.parse(response.data.optJSONObject("data")));
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // The data object is forwarded with the error when the response has a
                        // body; otherwise null is passed.
                        callback.onError(response.code(), response.message(), response.data == null ? null : response.data.optJSONObject("data"));
                    }
                });
    }
}
