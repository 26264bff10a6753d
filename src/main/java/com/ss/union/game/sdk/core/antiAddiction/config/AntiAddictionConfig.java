package com.ss.union.game.sdk.core.antiAddiction.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;

import org.json.JSONObject;

/**
 * The last anti-addiction info of each user, kept in SharedPreferences by open id.
 */
public class AntiAddictionConfig {
    private static final String SP_NAME = "lg_anti_addiction";
    private static final String KEY_SERVER_TIME = "server_time";

    public static class Account {
        /**
         * The current user's last info, its play time counted down by the device clock since it
         * was kept (a clock set back gives nothing back); none kept gives no play time.
         */
        public static AntiAddictionInfo info() {
            String id = LGAccountDataUtil.getCurrentUserOpenId();
            AntiAddictionInfo info = new AntiAddictionInfo();
            try {
                // With no user the open id is "", so every logged-out read shares one key. "{}"
                // parses to an empty info.
                JSONObject json = new JSONObject(sp().getString(id, "{}"));
                info.parse(json, json.optLong(KEY_SERVER_TIME), id);
            } catch (Exception e) {
                LogUtils.log(e, "stored anti-addiction info unreadable");
            }
            long now = System.currentTimeMillis() / 1000;
            // 30 minutes kept 600 s ago gives 1800 − 600 = 1200 s, which is 20 minutes. With
            // nothing kept, serverTime is 0 and the elapsed time uses everything up.
            long secondsLeft = info.remainingTime * 60L - Math.max(0, now - info.serverTime);
            // Integer division rounds down: 59 s left reads as 0 minutes.
            info.remainingTime = (int) Math.max(0, secondsLeft / 60);
            // Rebased to now, so a later update stores the counted-down value from this moment.
            info.serverTime = now;
            return info;
        }

        public static void update(AntiAddictionInfo info) {
            try {
                // Keyed by open id. server_time is written beside "data" so info() can count down
                // from it.
                sp().put(info.id, info.toJson().put(KEY_SERVER_TIME, info.serverTime).toString());
            } catch (Exception e) {
                LogUtils.log(e, "anti-addiction info not kept");
            }
        }

        /**
         * Minutes of play the current user has left now.
         */
        public static int remainTime() {
            return info().remainingTime;
        }

        /**
         * The countdown reached zero: the current user has no play time left.
         */
        public static void triggerAnti() {
            AntiAddictionInfo info = info();
            info.remainingTime = 0;
            update(info);
        }
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE);
    }
}
