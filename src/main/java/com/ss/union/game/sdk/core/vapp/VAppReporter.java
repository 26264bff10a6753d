/*
 * Sends each float-ball and host-app interaction as a named page event with no extra parameters.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.event.PageStater;

import org.json.JSONObject;

/**
 * The float ball's events.
 */
public class VAppReporter {
    public static void reportFloatBallClick() {
        // The cast picks the JSONObject overload of onEvent for the null argument.
        PageStater.onEvent("lg_vapp_float_ball_click", (JSONObject) null);
    }

    public static void reportAdModeExpand() {
        PageStater.onEvent("lg_vapp_ad_mode_expand", (JSONObject) null);
    }

    public static void reportAdVolumeUseClick() {
        PageStater.onEvent("lg_vapp_ad_volume_use_click", (JSONObject) null);
    }

    public static void reportVappIconClick() {
        PageStater.onEvent("lg_vapp_icon_click", (JSONObject) null);
    }
}
