package com.ss.union.game.sdk.core.base.account.constant;

/**
 * Account constants: the login types (their names are the server's login_type values) and the
 * settings handed to the one-key login library.
 */
public class LGAccountConstant {

    /**
     * Settings JSON given to the account library's settings service once one-key login is set up.
     */
    public static final String ONE_KEY_LOGIN_SETTING = "{}";

    /**
     * The names must equal the server's login_type values. isVisitor and isDyLogin compare them
     * exactly, case included.
     */
    public enum LoginType {
        LOGIN_TYPE_GUEST("guest"),
        LOGIN_TYPE_DY("douyin"),
        LOGIN_TYPE_CLOUD_PHONE("cloud_phone");

        private final String name;

        LoginType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
