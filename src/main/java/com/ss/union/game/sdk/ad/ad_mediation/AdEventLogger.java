/*
 * Builds analytics events for mediation ads and hands them to PageStater. reportAdEvent puts the
 * fixed "ad" category, a sub-category and a params object into JSON; the params hold the code ID,
 * ad type and status. The wrappers in this package call it with the event and type constants
 * defined here. reportPersonalAdsStatus sends a flat string map under a separate event name.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdEventLogger {
    // 事件主分类
    private static final String adCategory = "ad";

    static final String adLoadEvent = "ad_load";
    static final String initCodeIdKey = "init_code_id";

    static final String adShowCallbackEvent = "ad_show_callback";

    static final String adShowEvent = "ad_show";
    static final String adCloseEvent = "ad_close";

    static final String adLoadCallbackEvent = "ad_load_callback";

    static final String fullAdType = "full";
    static final String rewardAdType = "reward";

    // 打点tag
    private static final String debugTag = "GAME_DEBUG";

    static final String personalAdsSdkEvent = "ohayoo_sdk_personal";
    static final String personalAdsStatusKey = "personal_ads_status";

    /**
     * status is 1 for a success callback and 0 for a failure; it is -1 for calls with no outcome,
     * such as show or close. codeId is null when the caller holds no request DTO.
     */
    public static void reportAdEvent(String subCategory, String codeId, String adType, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", adCategory);

            jsonObject.put("sub_category", subCategory);

            JSONObject params = new JSONObject();
            params.put("code_id", codeId);
            params.put("ad_type", adType);
            params.put("status", status);

            jsonObject.put("params", params);
            jsonObject.put("tag", debugTag);
            jsonObject.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PageStater.onEvent(adCategory, jsonObject);
    }

    public static void reportPersonalAdsStatus(boolean isOff) {
        Map<String, String> params = new HashMap<>();
        // isOff true is sent as "off".
        params.put(personalAdsStatusKey, isOff ? "off" : "on");

        PageStater.onEvent(personalAdsSdkEvent, params);
    }
}
