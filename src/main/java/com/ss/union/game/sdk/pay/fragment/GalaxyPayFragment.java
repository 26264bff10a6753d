/*
 * Shows the choice between paying with coins and another pay mode, and hands back the chosen mode.
 * show() packs the balance and cost into the arguments and sets both callbacks on the fragment
 * before it is displayed. initArgument reads the numbers back, and initView puts them in the coin
 * option's label. The pay button closes the page and calls the checkout callback for whichever
 * option is checked. The close button and the back key close the page and report 104 through the
 * LGPayCallback. The pay button's text follows the radio selection.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/**
 * The pay-mode choice inside the host app: the user's coins (balance and cost shown) or another
 * pay mode. Closing the page cancels the payment.
 */
public class GalaxyPayFragment extends BaseFragment {
    /**
     * Argument keys: show() writes them and initArgument reads them, so both must use the same
     * names.
     */
    private static final String KEY_MONEY = "money";
    private static final String KEY_COST = "cost";

    /**
     * Set directly by show() and not carried in the arguments; initArgument refuses to start
     * without it.
     */
    private CheckoutPayModeCallBack checkoutCallback;
    private int money;
    private int cost;
    private RadioButton galaxyButton;
    private Button payButton;

    /**
     * The LGPayCallback is kept as the fragment's generic callback and cast back in cancel(), so
     * it must be non-null whenever the user can cancel.
     */
    public static void show(String orderJson, int money, int cost, LGPayCallback callback, CheckoutPayModeCallBack checkoutCallback) {
        Bundle args = new Bundle();
        args.putInt(KEY_MONEY, money);
        args.putInt(KEY_COST, cost);
        GalaxyPayFragment fragment = new GalaxyPayFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        fragment.checkoutCallback = checkoutCallback;
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_galaxy_pay";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Missing arguments, or a checkoutCallback not set through show(), make the page report
        // that it cannot start.
        if (bundle == null || checkoutCallback == null) {
            return false;
        }
        money = bundle.getInt(KEY_MONEY);
        cost = bundle.getInt(KEY_COST);
        return true;
    }

    @Override
    protected void initView() {
        galaxyButton = (RadioButton) findViewById("lg_pay_galaxy_radiobutton");
        payButton = (Button) findViewById("lg_pay_galaxy_exchange_or_pay_btn");
        // Cost comes first and the balance sits in brackets: cost 60 with money 100 puts 60 in the
        // label before the bracketed 100.
        galaxyButton.setText("小鱼币 " + cost + "（余额 " + money + "）");
        // The coin option starts checked, so updatePayButton sets the exchange-now text. initView
        // must run before initListener, because the click listener uses payButton.
        galaxyButton.setChecked(true);
        updatePayButton();
    }

    @Override
    protected void initListener() {
        ((RadioGroup) findViewById("lg_pay_galaxy_radiogroup")).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePayButton();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes before either mode callback runs. This path reports nothing to
                // the LGPayCallback; the pay result is left to whoever handles the chosen mode.
                back();
                if (galaxyButton.isChecked()) {
                    checkoutCallback.onCheckoutGalaxyPayMode();
                } else {
                    checkoutCallback.onCheckoutNativePayMode();
                }
            }
        });
        findViewById("lg_pay_galaxy_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        cancel();
        return true;
    }

    private void updatePayButton() {
        // Text resource keys: exchange-now while coins are checked, confirm-payment for the other
        // mode.
        payButton.setText(ResourceUtils.getString(galaxyButton.isChecked() ? "lg_pay_galaxy_exchange_right_now" : "lg_pay_galaxy_confirm_payment"));
    }

    private void cancel() {
        // Closes the page, then reports 104 as the user's cancellation.
        back();
        ((LGPayCallback) getCallback()).onPayResult(104, "用户取消支付");
    }
}
