/*
 * Runs one login box whose behaviour turns on method(); subclasses change only that number and the
 * title. The phone presenter is the base class's mPresenter from initPresenter, while the guest
 * and Douyin presenters are made in initData and detached in onDestroyView. Every success goes
 * through loggedIn. The done flag lets only the first of a success or a cancel reach
 * AccountServiceImpl. Failures put their message in the error line and leave the box open.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.account.country.CountryCode;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.account.presenter.GuestLoginContract;
import com.ss.union.game.sdk.account.presenter.GuestLoginPresenter;
import com.ss.union.game.sdk.account.presenter.PhoneLoginContract;
import com.ss.union.game.sdk.account.presenter.PhoneLoginPresenter;
import com.ss.union.game.sdk.account.presenter.ThirdPartyLoginContract;
import com.ss.union.game.sdk.account.presenter.ThirdPartyLoginPresenter;
import com.ss.union.game.sdk.account.result.LoginResultCode;
import com.ss.union.game.sdk.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * The login box: a phone number and its code, a guest login and a Douyin login, each through its
 * presenter. A login that ends hands the user to AccountServiceImpl and closes the box, and the
 * page it was opened over. Closing a box shown on its own answers CANCEL.
 */
public class OneKeyLoginFragment extends BaseFragment implements GuestLoginContract.LoginView,
        PhoneLoginContract.PhoneLoginView, ThirdPartyLoginContract.ThirdPartyLoginView {
    /**
     * Argument keys. open writes them and initArgument reads them back, so the flags come from the
     * fragment's Bundle.
     */
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_TOKEN_INVALID = "token_invalid";
    private static final String KEY_OVER_PAGE = "over_page";

    private boolean cancelable;
    private boolean tokenInvalid;
    /**
     * True when open got a non-null from. Then back reports no CANCEL, and a login pops this box
     * and the page beneath it.
     */
    private boolean overPage;
    /** A login ended or the box was closed. */
    private boolean done;
    private GuestLoginPresenter guestPresenter;
    private ThirdPartyLoginPresenter thirdPartyPresenter;
    private TextView phoneView;
    private TextView codeView;
    private TextView errorView;
    private View sendCodeView;
    /**
     * The number the last code was sent to, or null before any code is sent. Submit prefers it
     * over the text field.
     */
    private String sentNumber;

    /**
     * from: the page the box opens over (back returns there), or null to open it on its own.
     * tokenInvalid: the stored login has expired, which the box tells.
     */
    public static void show(BaseFragment from, boolean cancelable, boolean tokenInvalid) {
        open(from, new OneKeyLoginFragment(), cancelable, tokenInvalid);
    }

    /**
     * Shared by every box type; the caller passes the subclass instance. With from set,
     * from.navigation pushes the box; otherwise OperationBuilder shows it on its own.
     * KEY_OVER_PAGE records which of the two happened.
     */
    static void open(BaseFragment from, OneKeyLoginFragment box, boolean cancelable, boolean tokenInvalid) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_CANCELABLE, cancelable);
        args.putBoolean(KEY_TOKEN_INVALID, tokenInvalid);
        args.putBoolean(KEY_OVER_PAGE, from != null);
        box.setArguments(args);
        if (from != null) {
            from.navigation(box);
        } else {
            new OperationBuilder(box).show();
        }
    }

    /**
     * 1 login, 2 visitor bind, 3 switch: the presenters' login type and AccountServiceImpl's method.
     */
    protected int method() {
        return 1;
    }

    protected String title() {
        return ResourceUtils.getString("lg_login_title");
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_login_box";
    }

    @Override
    protected IPresenter initPresenter() {
        // Built with method(), so the phone presenter gets this box's login type. phonePresenter()
        // casts mPresenter back to this type.
        return new PhoneLoginPresenter(method());
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Without a Bundle the three flags stay false and false is returned.
        if (bundle == null) {
            return false;
        }
        cancelable = bundle.getBoolean(KEY_CANCELABLE);
        tokenInvalid = bundle.getBoolean(KEY_TOKEN_INVALID);
        overPage = bundle.getBoolean(KEY_OVER_PAGE);
        return true;
    }

    @Override
    protected void initData() {
        guestPresenter = new GuestLoginPresenter();
        guestPresenter.attachView(this);
        thirdPartyPresenter = new ThirdPartyLoginPresenter(method());
        thirdPartyPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_login_title")).setText(title());
        // The close button shows only on a cancelable box; without it, that button cannot close
        // the box.
        findViewById("lg_login_close").setVisibility(cancelable ? View.VISIBLE : View.GONE);
        findViewById("lg_login_token_invalid").setVisibility(tokenInvalid ? View.VISIBLE : View.GONE);
        // A bind box (method 2) hides the guest button.
        findViewById("lg_login_guest").setVisibility(method() == 2 ? View.GONE : View.VISIBLE);
        // Kept in fields because listeners and presenter answers use them later. initListener
        // reads sendCodeView, so initView must have run first.
        phoneView = (TextView) findViewById("lg_login_phone");
        codeView = (TextView) findViewById("lg_login_code");
        errorView = (TextView) findViewById("lg_login_error");
        sendCodeView = findViewById("lg_login_send_code");
    }

    @Override
    protected void initListener() {
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button clears the last error before it starts a new request.
                errorView.setText("");
                // Only the mainland dialling code is sent, CountryCode.CHN.code, which is "86".
                phonePresenter().sendSmsCode(phoneView.getText().toString(), CountryCode.CHN.code);
            }
        });
        findViewById("lg_login_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                // Example: a code is sent to number A, then the field is edited to number B.
                // Submit still logs in A with the typed code.
                String number = sentNumber != null ? sentNumber : phoneView.getText().toString();
                phonePresenter().loginWithCode(number, CountryCode.CHN.code, codeView.getText().toString());
            }
        });
        findViewById("lg_login_guest").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                guestPresenter.login();
            }
        });
        findViewById("lg_login_douyin").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                thirdPartyPresenter.loginWithDouyin();
            }
        });
        findViewById("lg_login_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        // Tells the registered pop listener, if any, each time the box loads its data.
        if (AccountServiceImpl.popCallBack != null) {
            AccountServiceImpl.popCallBack.onPop();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the two presenters made in initData are detached here. Their later answers then no
        // longer reach this view.
        super.onDestroyView();
        guestPresenter.detachView();
        thirdPartyPresenter.detachView();
    }

    private PhoneLoginPresenter phonePresenter() {
        return (PhoneLoginPresenter) mPresenter;
    }

    @Override
    public void back() {
        // Closes first, then reports. Only a box shown on its own reports CANCEL, and done stops a
        // CANCEL after a login or a second CANCEL.
        super.back();
        if (!overPage && !done) {
            done = true;
            AccountServiceImpl.getInstance().onLoginFailure(LoginResultCode.CANCEL.getCode(),
                    LoginResultCode.CANCEL.getMessage(), method());
        }
    }

    private void loggedIn(User user) {
        // A later success, such as a guest answer after a Douyin one, is dropped here. So is a
        // success that arrives after a cancel.
        if (done) {
            return;
        }
        done = true;
        // Pops this box and, for a box over a page, that page too; a switch box opened from the
        // warning page thus closes both. When the fragment is detached the pops are skipped, but
        // the success is still reported.
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().popBackStack();
            if (overPage) {
                getFragmentManager().popBackStack();
            }
        }
        // Reported after the pops, with this box's method(): 1, 2 or 3.
        AccountServiceImpl.getInstance().onLoginSuccess(user, method());
    }

    @Override
    public void onLoginSuccess(User user) {
        loggedIn(user);
    }

    @Override
    public void onLoginFail(int code, String msg) {
        // The message stays until the next button press clears it.
        errorView.setText(msg);
    }

    @Override
    public void onGuestLoginRefused() {
        // A refused guest login starts real-name verification. On success, the guest login is
        // tried again whatever passed and verified are; on failure, the message is shown.
        AntiAddictionManager.getInstance().verifyRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean passed, boolean verified) {
                guestPresenter.login();
            }

            @Override
            public void onFail(int code, String msg) {
                errorView.setText(msg);
            }
        });
    }

    @Override
    public void onSendCodeSuccess(String phoneNumber, String countryCode, final int resendSeconds) {
        // Remembers the number the code was sent to, so submit logs that number in.
        sentNumber = phoneNumber;
        // Disables sending for resendSeconds: 60 gives 60 * 1000L = 60000 ms before the button is
        // enabled again. The long factor keeps the product from overflowing an int.
        sendCodeView.setEnabled(false);
        sendCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCodeView.setEnabled(true);
            }
        }, resendSeconds * 1000L);
    }

    @Override
    public void onSendCodeFail(int code, String msg) {
        errorView.setText(msg);
    }

    /**
     * Douyin results take the same paths as phone and guest ones; the login type is not used.
     */
    @Override
    public void onLoginSuccess(User user, LGAccountConstant.LoginType type) {
        loggedIn(user);
    }

    @Override
    public void onLoginFail(int code, String msg, LGAccountConstant.LoginType type) {
        errorView.setText(msg);
    }
}
