/*
 * config() loads the JSON asset once, on first use, and caches it. section() picks a named
 * top-level object, and the nested classes each read single keys from their section. A missing
 * asset, bad JSON, a missing section or a missing key all end in defaults instead of errors: ""
 * for strings, false for booleans and an empty object for objects. So every getter returns a
 * value.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, shipped in assets/lg_config.json: the app, login, pay and push sections and
 * the domain of the SDK's server.
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "lg_config.json";
    /**
     * Only config() assigns this field, and nothing resets it. A changed asset is read only in a
     * new process.
     */
    private static volatile JSONObject config;

    static synchronized JSONObject config() {
        // Every call takes the class lock, including calls made after loading is done.
        if (config == null) {
            try (InputStream in = GlobalApplicationUtils.getContext().getAssets().open(CONFIG_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decoding happens once over all the bytes, so a multibyte character split across
                // two 4 KiB reads stays whole.
                config = new JSONObject(out.toString("UTF-8"));
            } catch (Throwable e) {
                LogUtils.log(e, "can't read " + CONFIG_FILE);
                config = new JSONObject();
            }
        }
        return config;
    }

    static JSONObject section(String name) {
        JSONObject section = config().optJSONObject(name);
        // A missing section, or one that is not a JSON object, gives a fresh empty object. For
        // example, with no "pay" key, getPayKey() returns "".
        return section != null ? section : new JSONObject();
    }

    /**
     * domain is a top-level key, not inside any section.
     */
    public static String domain() {
        return config().optString("domain");
    }

    public static class AppConfig {
        public static String appName() {
            return section("app").optString("app_name");
        }

        public static String appChannel() {
            return section("app").optString("app_channel");
        }

        /**
         * This reads app.is_debug. PushConfig.isDebug reads push.is_debug, which is a separate
         * flag.
         */
        public static boolean isDebug() {
            return section("app").optBoolean("is_debug");
        }

        public static boolean appIsOhayooProduct() {
            return section("app").optBoolean("is_ohayoo_product");
        }
    }

    public static class LoginConfig {
        public static boolean isSilentLogin() {
            return section("login").optBoolean("silent_login");
        }

        public static boolean isDialogLogin() {
            return section("login").optBoolean("dialog_login");
        }

        public static boolean isNoUserLogin() {
            return section("login").optBoolean("no_user_login");
        }

        public static boolean isAllowGuestLoginSwitch() {
            return section("login").optBoolean("allow_guest_login");
        }

        public static boolean isUseNickNameSystem() {
            return section("login").optBoolean("use_nick_name_system");
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return section("login").optBoolean("show_toast_when_silent_login_fail");
        }

        /**
         * The carrier app ids and keys are read as strings, and an absent key gives "" rather than
         * null.
         */
        public static String oneKeyCMAppID() {
            return section("login").optString("one_key_cm_app_id");
        }

        public static String getOneKeyCMAppKey() {
            return section("login").optString("one_key_cm_app_key");
        }

        public static String oneKeyCUAppID() {
            return section("login").optString("one_key_cu_app_id");
        }

        public static String getOneKeyCUAppKey() {
            return section("login").optString("one_key_cu_app_key");
        }

        public static String oneKeyCTAppID() {
            return section("login").optString("one_key_ct_app_id");
        }

        public static String getOneKeyCTAppKey() {
            return section("login").optString("one_key_ct_app_key");
        }
    }

    public static class PayConfig {
        public static String getPayKey() {
            return section("pay").optString("pay_key");
        }
    }

    /**
     * The "cps" section, which is separate from "push"; its push_enable flag is read here, not in
     * PushConfig.
     */
    public static class CpsConfig {
        public static boolean isEnable() {
            return section("cps").optBoolean("enable");
        }

        public static boolean isPushEnable() {
            return section("cps").optBoolean("push_enable");
        }

        /**
         * A missing ad_code_ids, or one that is not an object, also gives an empty object, so
         * callers can walk its keys without a null check.
         */
        public static JSONObject adCodeIds() {
            JSONObject ids = section("cps").optJSONObject("ad_code_ids");
            return ids != null ? ids : new JSONObject();
        }
    }

    public static class PushConfig {
        public static boolean isDebug() {
            return section("push").optBoolean("is_debug");
        }
    }
}
