/*
 * Pairs each SDK-side login failure with a negative code and a fixed Chinese message.
 */
package com.ss.union.game.sdk.account.result;

/**
 * Login failures the SDK itself reports.
 */
public enum LoginResultCode {
    UN_LOGIN(-4001, "当前未登录，无须切换帐号"),
    /**
     * The login boxes and the switch warning page report this when they are closed.
     */
    CANCEL(-1002, "用户取消登录");

    private final int code;
    private final String message;

    LoginResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
