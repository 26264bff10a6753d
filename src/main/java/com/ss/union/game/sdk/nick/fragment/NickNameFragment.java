/*
 * Takes a nickname and posts it with the app id, open id and login token to the nickname-update
 * URL. On success the fragment leaves through the base back and answers onSuccess with the name
 * the server returned; closing it answers onFail instead. answer is the single path to the
 * callback, and through done it lets the callback fire at most once.
 */
package com.ss.union.game.sdk.nick.fragment;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.network.AccountUrls;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

import org.json.JSONObject;

/**
 * The nickname form: the name goes to the server, which keeps it on the account; a refused name
 * shows the server's message and the form stays. Closing it answers onFail(CODE_CANCEL).
 */
public class NickNameFragment extends BaseFragment {
    /**
     * Error code passed to onFail when the form is closed without a saved nickname.
     */
    public static final int CODE_CANCEL = -1002;
    private TextView inputView;
    private TextView errorView;
    private boolean done;

    public static NickNameFragment newInstance(INickNameUpdate callback) {
        NickNameFragment fragment = new NickNameFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_nick_name";
    }

    @Override
    protected void initView() {
        inputView = (TextView) findViewById("lg_nick_name_input");
        errorView = (TextView) findViewById("lg_nick_name_error");
    }

    @Override
    protected void initListener() {
        findViewById("lg_nick_name_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById("lg_nick_name_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void back() {
        super.back();
        // A null name means a cancel; if a success has already answered, done keeps this silent.
        answer(null);
    }

    private void answer(String nickName) {
        // With no callback set, done stays false and nothing is reported.
        if (done || getCallback() == null) {
            return;
        }
        done = true;
        INickNameUpdate callback = (INickNameUpdate) getCallback();
        if (nickName != null) {
            callback.onSuccess(nickName);
        } else {
            callback.onFail(CODE_CANCEL, "nickname cancelled");
        }
    }

    private void submit() {
        // Clears any earlier server message before the new request.
        errorView.setText("");
        CoreNetClient.post(AccountUrls.URL_UPDATE_NICK_NAME)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("login_token", LGAccountDataUtil.getLoginToken())
                .param("nickname", inputView.getText().toString())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // The server's stored nickname is used, not the typed text. A missing data
                        // object yields an empty string, which still counts as a success because
                        // only null means cancel.
                        String nickName = data == null ? "" : data.optString("nickname");
                        // The base back is called directly, skipping this class's override, so
                        // leaving on success does not report a cancel first.
                        NickNameFragment.super.back();
                        answer(nickName);
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // The form stays open with the server's message, and done is unchanged, so
                        // the user can retry or close.
                        errorView.setText(response.message());
                    }
                });
    }
}
