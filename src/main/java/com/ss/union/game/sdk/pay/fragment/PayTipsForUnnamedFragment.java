/*
 * Prompts a user without a real name, before a payment, to open the real-name form or to cancel.
 * show() stores the PayTipsForUnnamedCallback as the fragment's callback, and initArgument refuses
 * to start without it. The go button logs two events and navigates to RealNameFragment, whose
 * success is forwarded to the callback's onSuccess. The cancel and close buttons and the back key
 * all go through cancel(), which logs, closes the page and calls onCancel.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.pay.analytics.PayEvents;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;

/**
 * Before a payment by a user without real name: go to the real-name form (its success closes both
 * pages and answers onSuccess), or cancel.
 */
public class PayTipsForUnnamedFragment extends BaseFragment {

    public static void show(PayTipsForUnnamedCallback callback) {
        PayTipsForUnnamedFragment fragment = new PayTipsForUnnamedFragment();
        fragment.setCallback(callback);
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_pay_tips_for_unnamed";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return getCallback() != null;
    }

    @Override
    protected void initListener() {
        findViewById("lg_pay_tips_for_unnamed_go").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are logged on every tap, before the form opens.
                PayEvents.reportClickGoCertify();
                PayEvents.reportRealnameCertifyShow();
                // Visitors open the form with 102 and other accounts with 101. The real-name
                // result's two flags pass through unchanged as isIdentifyValidated and isAdult.
                navigation(RealNameFragment.newInstance(LGAccountDataUtil.isVisitor() ? 102 : 101, false, new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isRealName, boolean isAdult) {
                        callback().onSuccess(isRealName, isAdult);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                }));
            }
        });
        // One listener serves both the cancel and the close button, so the two behave the same.
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        };
        findViewById("lg_pay_tips_for_unnamed_cancel").setOnClickListener(cancel);
        findViewById("lg_pay_tips_for_unnamed_close").setOnClickListener(cancel);
    }

    @Override
    protected boolean onBackPressed() {
        cancel();
        return true;
    }

    private void cancel() {
        // The event is logged first, then the page closes, then the caller hears onCancel.
        PayEvents.reportCancelGoCertify();
        back();
        callback().onCancel();
    }

    private PayTipsForUnnamedCallback callback() {
        return (PayTipsForUnnamedCallback) getCallback();
    }
}
