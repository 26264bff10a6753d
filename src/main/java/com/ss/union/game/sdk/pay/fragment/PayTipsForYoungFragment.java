/*
 * Shows the notice that a minor's payment is over the limit, and tells its callback when the
 * notice goes away. show() sets the PayTipsForYoungCallback, and initArgument refuses to start
 * without it. Both buttons and the back key end in close(), which closes the page and then calls
 * onClose.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

/**
 * The notice that a minor's payment is over the limit; either button closes it.
 */
public class PayTipsForYoungFragment extends BaseFragment {

    public static void show(PayTipsForYoungCallback callback) {
        PayTipsForYoungFragment fragment = new PayTipsForYoungFragment();
        fragment.setCallback(callback);
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_pay_failed_tips_for_young";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return getCallback() != null;
    }

    @Override
    protected void initListener() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        // The go button navigates nowhere; it closes the notice just as the close button does.
        findViewById("lg_pay_failed_tips_for_young_close").setOnClickListener(close);
        findViewById("lg_pay_failed_tips_for_young_go").setOnClickListener(close);
    }

    @Override
    protected boolean onBackPressed() {
        close();
        return true;
    }

    private void close() {
        // The page is closed before the caller's onClose runs.
        back();
        ((PayTipsForYoungCallback) getCallback()).onClose();
    }
}
