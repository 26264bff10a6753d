/*
 * Shows the standard dialog built from StandardDialogParams. show() puts the params and listener
 * on a new fragment, and the BaseFragment lifecycle then checks the arguments, fills the views and
 * wires the clicks. The enhance button and the close button simply close the dialog. The remaining
 * button asks the listener first and closes only when the listener returns false or there is no
 * listener. onBackPressed consumes the back key while the close button is hidden.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

/**
 * The SDK's standard dialog over the top activity. Without its close button the back key does
 * not close it either.
 */
public class StandardFragmentDialog extends BaseFragment {
    private StandardDialogParams params;

    public static void show(StandardDialogParams params, StandardDialogListenerAdapter listener) {
        StandardFragmentDialog dialog = new StandardFragmentDialog();
        dialog.params = params;
        dialog.setCallback(listener);
        new OperationBuilder(dialog).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_standard_dialog";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // The params sit on a field, not in the bundle, so the bundle is ignored and this returns
        // false only when show() was given null params.
        return params != null;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_standard_dialog_title")).setText(params.title);
        ((TextView) findViewById("lg_standard_dialog_description")).setText(params.description);
        button("lg_standard_dialog_weakness_btn", params.weaknessBtnText);
        button("lg_standard_dialog_enhance_btn", params.enhanceBtnText);
        findViewById("lg_standard_dialog_close").setVisibility(params.closeBtnEnable ? View.VISIBLE : View.GONE);
    }

    private void button(String id, String text) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        // A null or empty text hides the button, so a dialog can show two, one or no action
        // buttons.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        };
        findViewById("lg_standard_dialog_enhance_btn").setOnClickListener(close);
        findViewById("lg_standard_dialog_close").setOnClickListener(close);
        findViewById("lg_standard_dialog_weakness_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandardDialogListenerAdapter listener = (StandardDialogListenerAdapter) getCallback();
                // A listener that returns true keeps the dialog open and must close it itself
                // through the fragment it is passed.
                if (listener == null || !listener.onWeaknessBtnClick(StandardFragmentDialog.this)) {
                    back();
                }
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        return !params.closeBtnEnable;
    }
}
