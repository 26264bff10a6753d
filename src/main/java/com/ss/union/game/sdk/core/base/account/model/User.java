package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game account as the server's login answers give it ("data" of the answer). The field names
 * are the answer's keys.
 */
public class User {
    /**
     * These keys serve both parseUser and toJson, so a change here changes both the reading and
     * the writing.
     */
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_GALAXY_OPEN_ID = "galaxy_open_id";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_IS_IDENTIFY_VALIDATED = "is_identify_validated";
    private static final String KEY_IS_ADULT = "is_adult";
    private static final String KEY_IS_FIRST_LOGIN = "is_first_login";

    public String open_id;
    public String token;
    /** One of the LGAccountConstant.LoginType names. */
    public String login_type;
    public String galaxy_open_id;
    public String mobile;
    public boolean is_identify_validated;
    public boolean is_adult;
    public boolean is_first_login;
    /** Set when the user is saved as the current user (LGAccountDataUtil.saveUserData). */
    public boolean mIsLogin;

    /**
     * Null for a null object; missing keys give "" and false.
     */
    public static User parseUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        User user = new User();
        user.open_id = json.optString(KEY_OPEN_ID);
        user.token = json.optString(KEY_TOKEN);
        user.login_type = json.optString(KEY_LOGIN_TYPE);
        user.galaxy_open_id = json.optString(KEY_GALAXY_OPEN_ID);
        user.mobile = json.optString(KEY_MOBILE);
        // Missing keys read as false, so a user without is_adult counts as not adult.
        user.is_identify_validated = json.optBoolean(KEY_IS_IDENTIFY_VALIDATED);
        user.is_adult = json.optBoolean(KEY_IS_ADULT);
        user.is_first_login = json.optBoolean(KEY_IS_FIRST_LOGIN);
        return user;
    }

    /**
     * The answer's keys again, so that parseUser reads it back.
     */
    public JSONObject toJson() throws JSONException {
        // put drops a key whose value is null, so a null field reads back as "", not null.
        // mIsLogin is not written and reads back false.
        return new JSONObject()
                .put(KEY_OPEN_ID, open_id)
                .put(KEY_TOKEN, token)
                .put(KEY_LOGIN_TYPE, login_type)
                .put(KEY_GALAXY_OPEN_ID, galaxy_open_id)
                .put(KEY_MOBILE, mobile)
                .put(KEY_IS_IDENTIFY_VALIDATED, is_identify_validated)
                .put(KEY_IS_ADULT, is_adult)
                .put(KEY_IS_FIRST_LOGIN, is_first_login);
    }
}
