/*
 * Sends account events through PageStater.V1.onEvent, with the event name first and its stage or
 * outcome after it. Login results add the mode and a code, unbind events carry only their stage,
 * and close-account events add the login type.
 */
package com.ss.union.game.sdk.account.stats;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Events of logins, unbinds and account closes.
 */
public class AccountStatsReporter {
    public static void report(String loginMode, boolean success, int code) {
        // Example: report("guest", false, -1002) sends login_result, guest, fail, -1002.
        PageStater.V1.onEvent("login_result", loginMode, success ? "success" : "fail", code);
    }

    public static void reportUnbindStart() {
        PageStater.V1.onEvent("unbind_account", "start");
    }

    public static void reportUnbindSuccess() {
        PageStater.V1.onEvent("unbind_account", "success");
    }

    public static void reportUnbindFail() {
        PageStater.V1.onEvent("unbind_account", "fail");
    }

    public static void reportCloseAccountStart(String loginType) {
        PageStater.V1.onEvent("close_account", "start", loginType);
    }

    public static void reportCloseAccountSuccess(String loginType) {
        PageStater.V1.onEvent("close_account", "success", loginType);
    }

    public static void reportCloseAccountFail(String loginType) {
        PageStater.V1.onEvent("close_account", "fail", loginType);
    }
}
