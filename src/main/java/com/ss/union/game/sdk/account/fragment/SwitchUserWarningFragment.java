/*
 * Shows a warning page before a guest switches accounts. Its continue button pushes
 * OneKeySwitchFragment over this page. Its cancel button, like any other back call, goes through
 * the overridden back. That back closes the page and reports CANCEL with method 3, once, to the
 * SwitchUserCallback given to show.
 */
package com.ss.union.game.sdk.account.fragment;

import android.view.View;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.account.result.LoginResultCode;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

/**
 * Warns a guest that a switch leaves the guest account behind; going on opens the switch box
 * over it, closing it answers CANCEL.
 */
public class SwitchUserWarningFragment extends BaseFragment {
    public interface SwitchUserCallback {
        void onResult(int code, String msg, int loginMethod);
    }

    /**
     * Set on the first CANCEL report, so later back calls close the page without reporting again.
     */
    private boolean answered;

    public static void show(SwitchUserCallback callback) {
        SwitchUserWarningFragment fragment = new SwitchUserWarningFragment();
        fragment.setCallback(callback);
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_switch_user_warning";
    }

    @Override
    protected void initListener() {
        findViewById("lg_switch_warning_continue").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch box opens over this page and is closable. Its own back therefore
                // reports nothing, and a login there pops both the box and this page.
                OneKeySwitchFragment.show(SwitchUserWarningFragment.this, true);
            }
        });
        findViewById("lg_switch_warning_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void back() {
        // The page closes before the result is sent. With no callback set through show, nothing is
        // reported.
        super.back();
        if (!answered && getCallback() != null) {
            answered = true;
            ((SwitchUserCallback) getCallback()).onResult(LoginResultCode.CANCEL.getCode(),
                    LoginResultCode.CANCEL.getMessage(), 3);
        }
    }
}
