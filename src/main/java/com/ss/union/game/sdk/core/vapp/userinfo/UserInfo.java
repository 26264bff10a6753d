/*
 * Holds a user id and error message read by fromJson; a null object leaves both fields null, and
 * missing keys give optString's empty-string default.
 */
package com.ss.union.game.sdk.core.vapp.userinfo;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class UserInfo {

    public String userId;
    public String errorMsg;


    public static UserInfo fromJson(@Nullable JSONObject jsonObject) {
        UserInfo userInfo = new UserInfo();
        if (jsonObject != null) {
            userInfo.userId = jsonObject.optString("vUserId");
            userInfo.errorMsg = jsonObject.optString("error_msg");
        }
        return userInfo;
    }

}
