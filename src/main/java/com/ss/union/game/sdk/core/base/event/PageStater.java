package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Sends the SDK's events to the analytics, each with the event headers added to its params.
 */
public class PageStater {
    public static void onEvent(String event, Map<String, String> params) {
        // The map is copied into a new object; a null map sends the headers only.
        onEvent(event, params == null ? null : new JSONObject(params));
    }

    public static void onEvent(String event, JSONObject params) {
        JSONObject data = new JSONObject();
        try {
            // Headers go in first, so an event param with the same key overrides them.
            copy(EventJSONHeaders.getInstance().toJSONObject(), data);
            copy(params, data);
        } catch (JSONException e) {
            // The event still goes out with whatever was copied before the failure.
            LogUtils.log(e, "PageStater: bad params of " + event);
        }
        AppLogManager.getInstance().onEventV3(event, data);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }

    /**
     * Events given as the event name and then its values in order: the values go out as
     * value1, value2, ...
     */
    public static class V1 {
        public static void onEvent(String event, Object... values) {
            JSONObject params = new JSONObject();
            try {
                for (int i = 0; i < values.length; i++) {
                    // Example: onEvent("e", 3, "x") sends value1=3 and value2="x". A NaN or
                    // infinite double throws and stops the values after it.
                    params.put("value" + (i + 1), values[i]);
                }
            } catch (JSONException e) {
                LogUtils.log(e, "PageStater: bad values of " + event);
            }
            PageStater.onEvent(event, params);
        }
    }
}
