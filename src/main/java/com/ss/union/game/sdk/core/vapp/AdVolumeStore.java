/*
 * Keeps a local count of offered ad volumes in private preferences, and asks the SDK server to use
 * up one volume for the logged-in account. The count is stored as a string and parsed on read, so
 * getAdCount and saveAdCount must keep that format in step. consumeAdVolume sends the app id, open
 * id and login token with a count of 1, and passes the server's data object to the caller as text.
 */
package com.ss.union.game.sdk.core.vapp;

import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

/**
 * The ad volumes: how many times the float ball has offered one (kept on the device), and using one
 * up on the SDK's server.
 */
public class AdVolumeStore {
    private static final String SP_NAME = "lg_vapp_ad_volume";
    private static final String KEY_AD_COUNT = "ad_count";

    /**
     * The caller's side of consumeAdVolume: onSuccess gets the data object as text, and onError
     * gets the server's code and message.
     */
    public interface AdVolumeCallback {
        void onSuccess(String data);

        void onError(int err, String msg);
    }

    public static int getAdCount() {
        // With nothing saved, the default "0" gives 0; a stored value that is not a number makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).getString(KEY_AD_COUNT, "0"));
    }

    public static void saveAdCount(int count) {
        SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).put(KEY_AD_COUNT, String.valueOf(count));
    }

    /** Uses up one ad volume of the logged-in account; the callback comes on the main thread. */
    public static void consumeAdVolume(final AdVolumeCallback callback) {
        CoreNetClient.post(CoreUrls.VApp.URL_CONSUME_AD_VOLUME)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("count", 1)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // String.valueOf turns a missing data object into the text "null" rather
                        // than a null reference.
                        callback.onSuccess(String.valueOf(response.data.optJSONObject("data")));
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // The response's code and message are passed on unchanged.
                        callback.onError(response.code(), response.message());
                    }
                });
    }
}
