/*
 * Posts the app id and channel to the SDK settings URL and finishes the step only when the answer
 * arrives, so the flow waits on the network. On success, the game options in the "data" object
 * replace the stored ones and its app id is synced. On error, the code and message are logged and
 * the stored options stay.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

import org.json.JSONObject;

/**
 * Fetches the SDK settings: the game's online options and the online app id. On failure the stored
 * ones stay.
 */
public class InitSettingsStep extends InitStep {
    @Override
    void run() {
        CoreNetClient.post(CoreUrls.URL_SDK_SETTINGS)
                .param("app_id", AppIdManager.lgAppID())
                .param("channel", ConfigManager.AppConfig.appChannel())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // A reply without a "data" object changes nothing but still finishes the
                        // step.
                        JSONObject data = response.data.optJSONObject("data");
                        if (data != null) {
                            // A missing "game_option" gives null, which update() ignores, so the
                            // stored options stay.
                            GameOptionConfig.update(data.optJSONObject("game_option"));
                            // optString gives an empty string when "app_id" is absent.
                            AppIdManager.syncAppId(data.optString("app_id"));
                        }
                        // Both callbacks call finish(); without it the flow would stay on this
                        // step.
                        finish();
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        LogUtils.log("settings not fetched, code = " + response.code() + " msg = " + response.message());
                        // Finishes on error too, so a failed fetch never holds up the rest of
                        // init.
                        finish();
                    }
                });
    }
}
