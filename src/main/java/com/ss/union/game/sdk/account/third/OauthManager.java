/*
 * Gets a Douyin authorization code through the TikTok open API. Each call creates a client for the
 * given Activity and asks for the user_info scope. The answer goes to the given callback: the code
 * on success, or the error code and message on failure.
 */
package com.ss.union.game.sdk.account.third;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.TikTokOpenApi;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;

/**
 * Douyin authorization: asks the Douyin app for an authorization code for the user's info.
 */
public class OauthManager {
    private static final String SCOPE = "user_info";
    private static final OauthManager INSTANCE = new OauthManager();

    public interface OauthCallback {
        void onSuccess(String code);

        void onFail(int errCode, String errMsg);
    }

    /**
     * Returns the one shared instance; nothing is set up here.
     */
    public static OauthManager init() {
        return INSTANCE;
    }

    /**
     * The callback is used without a null check in both branches.
     */
    public void dyOauthLogin(Activity activity, final OauthCallback callback) {
        TikTokOpenApiFactory.create(activity).authorize(SCOPE, new TikTokOpenApi.AuthCallback() {
            @Override
            public void onAuthorized(String authCode) {
                callback.onSuccess(authCode);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
