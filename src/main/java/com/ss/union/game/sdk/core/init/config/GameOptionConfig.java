/*
 * Keeps the game's online options as one JSON object. init() loads the copy kept in shared
 * preferences, update() replaces the object and stores the new one, and the nested getters read
 * values by section path. Every getter goes through section(), which falls back to an empty object
 * at any missing level, so a getter returns its default instead of failing.
 */
package com.ss.union.game.sdk.core.init.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

/**
 * The game's online options, from the SDK settings the server sends; the last ones received are
 * kept for the next start.
 */
public class GameOptionConfig {
    private static final String SP_NAME = "lg_game_option";
    private static final String KEY_GAME_OPTION = "game_option";
    /**
     * Volatile so a replacement made by update() or init() is seen by readers on other threads.
     */
    private static volatile JSONObject gameOption = new JSONObject();

    public static void init() {
        try {
            // Nothing stored parses as "{}"; unreadable data keeps the previous object, which is
            // an empty one on first start.
            gameOption = new JSONObject(SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).getString(KEY_GAME_OPTION, "{}"));
        } catch (Throwable e) {
            LogUtils.log(e, "stored game options unreadable");
        }
    }

    public static void update(JSONObject option) {
        // A null option keeps both the current options and the stored ones.
        if (option == null) {
            return;
        }
        gameOption = option;
        SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).put(KEY_GAME_OPTION, option.toString());
    }

    private static JSONObject section(String... path) {
        JSONObject section = gameOption;
        for (String name : path) {
            // For example, section("anti_addiction", "pay") on {"anti_addiction":{}} finds no
            // "pay" and returns an empty object, so isEnableAntiAddiction gives true.
            section = section.optJSONObject(name);
            if (section == null) {
                return new JSONObject();
            }
        }
        return section;
    }

    public static class GameOption {
        public static class VApp {
            public static String floatBallIcon() {
                return section("vapp").optString("float_ball_icon");
            }

            public static String floatBallClickUrl() {
                return section("vapp").optString("float_ball_click_url");
            }
        }

        public static class AntiAddiction {
            public static class Account {
                public static boolean isShowRealNameWindowAuto() {
                    return section("anti_addiction", "account").optBoolean("show_real_name_window_auto", true);
                }
            }

            public static class Pay {
                public static boolean isEnableAntiAddiction() {
                    return section("anti_addiction", "pay").optBoolean("enable_anti_addiction", true);
                }
            }
        }
    }
}
