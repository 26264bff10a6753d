/*
 * Collects a name and ID number, posts them with the app id, the current user's open id and the
 * login token to the verify URL, and stores the server's verdict on the account. The done flag
 * makes the callback answer at most once, either from a successful verification or from a
 * standalone close through back(). The standalone argument, fixed in newInstance, decides whether
 * the close button shows, whether back() reports a cancel, and whether a success pops one or two
 * back-stack entries.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

import org.json.JSONObject;

/**
 * The real-name form: name and ID number go to the server, whose result is recorded on the current
 * user and answered with onSuccess. A rejected submission shows the server's message and the form
 * stays. Shown on its own, the form can be closed, answering onFail(CODE_CANCEL); opened over
 * another page, the back key returns there and a success closes both.
 */
public class RealNameFragment extends BaseFragment {
    /**
     * Error code given to onFail when a standalone form is closed before a verification has
     * answered.
     */
    public static final int CODE_CANCEL = -1004;
    private static final String KEY_TYPE = "type";
    private static final String KEY_STANDALONE = "standalone";

    private int type;
    private boolean standalone;
    /** The callback has been answered. */
    private boolean done;
    private TextView nameView;
    private TextView idNumberView;
    private TextView errorView;

    /**
     * Shows the form as standalone, so it has a close button and a close is reported as a cancel.
     */
    public static void show(int type, LGRealNameCallback callback) {
        new OperationBuilder(newInstance(type, true, callback)).show();
    }

    /**
     * Type and standalone go into the arguments bundle so initArgument can read them back. The
     * callback is set directly on the fragment instead.
     */
    public static RealNameFragment newInstance(int type, boolean standalone, LGRealNameCallback callback) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_STANDALONE, standalone);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_real_name";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Without a bundle there is nothing to read, so false is returned and type and standalone
        // keep their defaults.
        if (bundle == null) {
            return false;
        }
        type = bundle.getInt(KEY_TYPE);
        standalone = bundle.getBoolean(KEY_STANDALONE);
        return true;
    }

    @Override
    protected void initView() {
        nameView = (TextView) findViewById("lg_real_name_name");
        idNumberView = (TextView) findViewById("lg_real_name_id_number");
        errorView = (TextView) findViewById("lg_real_name_error");
        // Only a standalone form offers a close button; when the form is opened over another page,
        // the back key is the way out.
        findViewById("lg_real_name_close").setVisibility(standalone ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById("lg_real_name_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById("lg_real_name_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        // The type becomes part of the logged window name; for example, type 2 logs
        // real_name_window_2.
        RealNameLogEvent.reportShow("real_name_window_" + type);
    }

    @Override
    public void back() {
        // The base back runs in every case. The cancel is reported only for a standalone form that
        // has not yet answered, so a close after a success, or a second close, stays silent.
        super.back();
        if (standalone && !done) {
            done = true;
            if (callback() != null) {
                callback().onFail(CODE_CANCEL, "real name cancelled");
            }
        }
    }

    private LGRealNameCallback callback() {
        return (LGRealNameCallback) getCallback();
    }

    private void submit() {
        // Clears the previous server message before the new attempt.
        errorView.setText("");
        CoreNetClient.post(CoreUrls.RealName.URL_REAL_NAME_VERIFY)
                .param("app_id", AppIdManager.lgAppID())
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("name", nameView.getText().toString())
                .param("id_number", idNumberView.getText().toString())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // A missing data object counts as not validated and not adult. The values
                        // are stored on the account before the done check, so a reply that arrives
                        // after a cancel still updates the user.
                        boolean validated = data != null && data.optBoolean("is_identify_validated");
                        boolean adult = data != null && data.optBoolean("is_adult");
                        LGAccountDataUtil.updateRealNameInfo(validated, adult);
                        if (done) {
                            return;
                        }
                        done = true;
                        // The fragment may have been detached while the request ran. Popping is
                        // skipped then, but the callback is still answered.
                        if (getFragmentManager() != null && isAdded()) {
                            getFragmentManager().popBackStack();
                            if (!standalone) {
                                // the page this form was opened over goes too
                                getFragmentManager().popBackStack();
                            }
                        }
                        if (callback() != null) {
                            callback().onSuccess(validated, adult);
                        }
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // The form stays open with the server's message so the user can correct
                        // the input. done is untouched, so a later submit or close can still
                        // answer.
                        errorView.setText(response.message());
                    }
                });
    }
}
