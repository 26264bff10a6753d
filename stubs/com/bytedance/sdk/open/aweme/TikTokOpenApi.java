// Plain stand-in for the third-party (Douyin) authorization SDK, which is not rebuilt: the user of
// the Douyin app on this device agrees at once, and the authorization code (made from the client key
// and the scope asked for) reaches the caller on the main thread; without init it fails.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TikTokOpenApi {
    public interface AuthCallback {
        void onAuthorized(String authCode);

        void onError(int code, String message);
    }

    private final TikTokOpenConfig config;

    TikTokOpenApi(Activity activity, TikTokOpenConfig config) {
        this.config = config;
    }

    public void authorize(String scope, AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                callback.onError(-1, "TikTokOpenApiFactory not initialised");
            } else {
                callback.onAuthorized("auth_" + config.clientKey + "_" + scope);
            }
        });
    }
}
