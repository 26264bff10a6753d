/*
 * Runs phone-number login in two steps: sending a code, then logging in with it. sendSmsCode
 * validates and normalises the number. For a virtual number it jumps straight to the code page;
 * otherwise it asks the account API to send an SMS, going through a slider captcha when the API
 * requests one. loginWithCode splits the same way: virtual numbers log in directly with the code
 * through AccountApi, while other numbers first pass quickLogin and then complete the login with
 * the stored loginType. The constructor creates the account API and captcha manager once, and
 * network steps hide loading before each view callback.
 */
package com.ss.union.game.sdk.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringCallback;
import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.account.country.CountryCode;
import com.ss.union.game.sdk.account.stats.AccountStatsReporter;
import com.ss.union.game.sdk.account.network.AccountApi;
import com.ss.union.game.sdk.account.network.AccountRequestCallback;
import com.ss.union.game.sdk.account.util.VirtualNumberUtils;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.PhoneLoginView> implements PhoneLoginContract.PhoneLoginPresenterContract {
    /**
     * Countdown in seconds given to the view when the send-code response has no positive resend
     * time, and always for virtual numbers, which get no SMS.
     */
    public static final int DEFAULT_RESEND_SECONDS = 30;
    /**
     * Login type given by the caller. It is passed to AccountApi on login and mapped by
     * getLoginTypeCode for stats events.
     */
    private int loginType;

    /**
     * Created in initAccountApi; sendCodeBySms does nothing when it is null.
     */
    private IBDAccountAPI accountApi;
    /**
     * Used only after the send-code API asks for a secure captcha.
     */
    private BdTuring captchaManager;

    public PhoneLoginPresenter(int loginType) {
        this.loginType = loginType;
        initAccountApi();
    }

    /**
     * A failure while building the captcha config is swallowed, leaving captchaManager null; a
     * captcha step then fails to the view.
     */
    private void initAccountApi() {
        Context appContext = GlobalApplicationUtils.getContext();
        accountApi = BDAccountDelegate.createBDAccountApi(appContext);
        try {
            // The captcha language is read from the application's locale once, at construction, so
            // later locale changes do not reach this presenter.
            BdTuringConfig config = new BdTuringConfig.Builder()
                    .appId(AppIdManager.apAppID())
                    .appName(ConfigManager.AppConfig.appName())
                    .version("2.3.0.0")
                    .language(appContext.getResources().getConfiguration().locale.getLanguage())
                    .channel(ConfigManager.AppConfig.appChannel())
                    .regionType(BdTuringConfig.RegionType.REGION_CHINA)
                    .deviceId(AppLogManager.getInstance().getDid())
                    .installId(AppLogManager.getInstance().getIid())
                    .context(appContext.getApplicationContext())
                    .build(1105);
            captchaManager = BdTuring.getInstance().init(config);
        } catch (Throwable e) {

        }
    }


    @Override
    public void sendSmsCode(String phoneNumber, String countryCode) {
        // Empty or null input fails at once with code -1 and no request. Spaces are removed only
        // after this check, so input made only of spaces passes here and is then validated by
        // CountryCode as an empty string.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (mView != null) {
                mView.onSendCodeFail(-1, "手机号不能为空");
            }
            return;
        }

        // Spaces are stripped before validation, so "123 4567" is checked as "1234567". The
        // stripped number is what later requests and the view receive.
        phoneNumber = phoneNumber.replace(" ", "");

        if (CountryCode.isValidPhoneNumber(phoneNumber, countryCode)) {
            // 手机号码正常。
            if (CountryCode.TWN.code.equals(countryCode) && phoneNumber.length() == 10 && phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
            }
            // Virtual numbers skip the SMS request entirely; their code is later checked by
            // VirtualNumberUtils.isValidVirtualCode in verifyCodeAndLogin.
            if (VirtualNumberUtils.isVirtualNumber(phoneNumber)) {
                showCodeInputPage(phoneNumber, countryCode);
            } else {
                sendCodeBySms(phoneNumber, countryCode);
            }

        } else {
            // 手机号码有错误
            if (mView != null) {
                mView.onSendCodeFail(-1, "手机号错误");
            }
        }
    }


    /**
     * 在虚拟号的情况下，直接跳转到验证码输入页面，显示默认文案。
     */
    private void showCodeInputPage(String phoneNumber, String countryCode) {
        if (mView != null) {
            mView.onSendCodeSuccess(phoneNumber, countryCode, DEFAULT_RESEND_SECONDS);
        }
    }

    /**
     * Addresses the account as countryCode + "-" + phoneNumber. The callbacks below handle
     * success, error and a captcha request.
     */
    private void sendCodeBySms(String phoneNumber, String countryCode) {

        if (accountApi != null) {
            showLoading();
            accountApi.sendCode(countryCode + "-" + phoneNumber,
                    null, 24, new SendCodeCallback() {
                        @Override
                        public void onNeedSecureCaptcha(BaseApiResponse response) {
                            // The API asking for a captcha counts as a failed attempt and hands
                            // over to the slider dialog below.
                            showSlideVerification((MobileApiResponse<SendCodeQueryObj>) response);
                        }

                        @Override
                        public void onSuccess(MobileApiResponse<SendCodeQueryObj> mobileApiResponse) {

                            PageStater.V1.onEvent("send_message", "success", "sms_code_page", 0, getLoginTypeCode());

                            hideLoading();
                            if (mView != null) {
                                // A positive server resend time overrides the default. For
                                // example, mResendTime 60 gives a 60-second countdown, while a
                                // missing object or 0 falls back to 30.
                                if (mobileApiResponse != null && mobileApiResponse.mobileObj != null && mobileApiResponse.mobileObj.mResendTime > 0) {
                                    mView.onSendCodeSuccess(phoneNumber, countryCode, mobileApiResponse.mobileObj.mResendTime);
                                } else {
                                    mView.onSendCodeSuccess(phoneNumber, countryCode, DEFAULT_RESEND_SECONDS);
                                }
                            }
                        }

                        @Override
                        public void onError(MobileApiResponse<SendCodeQueryObj> mobileApiResponse, int error) {
                            hideLoading();
                            String errMsg = "";
                            int errCode = -1;
                            // Without an error object the view gets code -1, and the empty message
                            // is replaced with the network-error text by getCaptchaErrorMessage.
                            if (mobileApiResponse != null && mobileApiResponse.mobileObj != null) {
                                errMsg = mobileApiResponse.mobileObj.mErrorMsg;
                                errCode = mobileApiResponse.mobileObj.mError;
                            }
                            AccountStatsReporter.report("mobile_phone",false,errCode);

                            if (mView != null) {
                                mView.onSendCodeFail(errCode, getCaptchaErrorMessage(errCode, errMsg));
                            }
                        }

                        public void showSlideVerification(MobileApiResponse<SendCodeQueryObj> mobileApiResponse) {

                            hideLoading();
                            // Loading is hidden and the attempt reported as failed before the
                            // dialog appears, so the dialog is never covered by the loading state.
                            AccountStatsReporter.report("mobile_phone",false,3);
                            PageStater.V1.onEvent("verification_code", "new_show_slider_verification_code", "", 0, getLoginTypeCode());

                            if (captchaManager != null) {
                                // The dialog opens over the current top activity. On success the
                                // whole send is retried with the same number, which shows loading
                                // again and may itself request another captcha.
                                captchaManager.showVerifyDialog(ActivityUtils.getTopActivity(), 2, new BdTuringCallback() {
                                    @Override
                                    public void onSuccess(int code, String token, String extra) {
                                        PageStater.V1.onEvent("slide_verification_code_result", "new_slide_verification_code_success", "", 0, getLoginTypeCode());
                                        sendCodeBySms(phoneNumber, countryCode);
                                    }

                                    @Override
                                    public void onFail(int code) {

                                        PageStater.V1.onEvent("slide_verification_code_result", "new_slide_verification_code_fail", "", code, getLoginTypeCode());

                                        if (mView != null) {
                                            // Loading was already hidden before the dialog, so
                                            // this only notifies the view. The message is never
                                            // empty here, so getCaptchaErrorMessage returns it
                                            // unchanged.
                                            mView.onSendCodeFail(code, getCaptchaErrorMessage(code, "验证失败 " + code));
                                        }
                                    }
                                });
                            } else if (mView != null) {
                                // With no captcha manager, the view gets -1 and the network-error
                                // text from getCaptchaErrorMessage.
                                mView.onSendCodeFail(-1, getCaptchaErrorMessage(-1, null));
                            }
                        }
                    });
        }
    }

    /**
     * A non-empty errMsg is returned as is. Only an empty one is replaced: codes 1201 to 1206 each
     * get a fixed text, and any other code gets the lg_net_work_error resource with its fallback
     * text. For example, (1206, "") gives the too-frequent text, while (1206, "busy") returns
     * "busy".
     */
    private String getCaptchaErrorMessage(int code, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            switch (code) {
                case 1201:
                    errMsg = "验证码为空，请重试";
                    break;
                case 1202:
                    errMsg = "验证码错误,请重新输入";
                    break;
                case 1203:
                    errMsg = "确认验证码正确性，请稍后重试";
                    break;
                case 1204:
                    errMsg = "确认验证码发送场景的正确性，联系值周人员";
                    break;
                case 1205:
                    errMsg = "验证码发送失败,请稍后重试";
                    break;
                case 1206:
                    errMsg = "验证码发送太频繁,请稍后再试";
                    break;
                default:
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试");
                    }
                    break;
            }
        }

        return errMsg;
    }

    @Override
    public void loginWithCode(String phoneNumber, String countryCode, String code) {
        // The virtual check here sees the number exactly as passed, with no space stripping or TWN
        // trimming of its own.
        if (VirtualNumberUtils.isVirtualNumber(phoneNumber)) {
            // 虚拟号直接验证，不需要调用验证码校验接口
            verifyCodeAndLogin(phoneNumber, countryCode, code);
        } else {
            // 正常流程校验
            quickLogin(phoneNumber, countryCode, code);
        }
    }

    /**
     * An invalid virtual code is rejected locally with no request; a valid one logs in through
     * AccountApi with the stored loginType.
     */
    private void verifyCodeAndLogin(String phoneNumber, String countryCode, String code) {
        if (VirtualNumberUtils.isValidVirtualCode(code)) {
            showLoading();

            AccountApi.loginWithPhoneCode(phoneNumber, code, loginType, new AccountRequestCallback() {
                @Override
                public void onFail(int errCode, String errMsg) {
                    hideLoading();
                    if (mView != null) {
                        mView.onLoginFail(errCode, errMsg);
                    }
                }

                @Override
                public void onSuccess(User user) {
                    // Before the view sees the user, its mobile is overwritten with a formatted
                    // form of the entered number, with spaces removed.
                    user.mobile = LGAccountDataUtil.getMobileWithRegular(phoneNumber.replace(" ", ""));
                    hideLoading();
                    if (mView != null) {
                        mView.onLoginSuccess(user);
                    }
                }
            });


        } else {
            // 本地直接提示验证码输入错误。
            if (mView != null) {
                mView.onLoginFail(-1, ResourceUtils.getString("lg_virtual_sms_code_error", "验证码输入错误"));
            }
        }
    }

    private void quickLogin(String phoneNumber, String countryCode, String code) {
        showLoading();

        // The first request verifies the code with the account API, using the same
        // countryCode-number address as sendCodeBySms; success hands over to a second request.
        accountApi.quickLogin(
                countryCode + "-" + phoneNumber,
                code,
                null,
                new QuickLoginCallback() {
                    @Override
                    public void onSuccess(MobileApiResponse<QuickLoginQueryObj> mobileApiResponse) {
                        // The second request completes the login as the cloud-phone type. Loading
                        // stays visible across both requests and is hidden only in this inner
                        // callback.
                        AccountApi.loginWithType(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE, new AccountRequestCallback() {
                            @Override
                            public void onFail(int errCode, String errMsg) {
                                hideLoading();
                                if (mView != null) {
                                    mView.onLoginFail(errCode, errMsg);
                                }
                            }

                            @Override
                            public void onSuccess(User user) {
                                user.mobile = LGAccountDataUtil.getMobileWithRegular(phoneNumber.replace(" ", ""));
                                hideLoading();
                                if (mView != null) {
                                    mView.onLoginSuccess(user);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(MobileApiResponse<QuickLoginQueryObj> mobileApiResponse, int error) {
                        // A quickLogin failure passes the API error code and message straight to
                        // the view, without going through getCaptchaErrorMessage.
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginFail(error, mobileApiResponse.errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * Maps loginType to the code used in stats events: 1 stays 1, 2 becomes 3, 3 becomes 2, and
     * any other value falls back to 1.
     */
    int getLoginTypeCode() {
        int loginTypeCode;
        switch (this.loginType) {
            case 1:
                loginTypeCode = 1;
                break;
            case 2:
                loginTypeCode = 3;
                break;
            case 3:
                loginTypeCode = 2;
                break;
            default:
                loginTypeCode = 1;
                break;
        }
        return loginTypeCode;
    }
}
