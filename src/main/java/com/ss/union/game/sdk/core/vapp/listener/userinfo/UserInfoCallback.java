/*
 * Callback for a user-info request: parse maps response JSON to a T for onSuccess, and onError
 * receives a code, a message and optional JSON.
 */
package com.ss.union.game.sdk.core.vapp.listener.userinfo;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public abstract class UserInfoCallback<T> {
    public abstract T parse(JSONObject jsonObject);

    public abstract void onError(int err, String msg, @Nullable final JSONObject data);

    public abstract void onSuccess(T data);
}
