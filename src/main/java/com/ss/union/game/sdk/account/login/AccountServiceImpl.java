/*
 * Runs the SDK's account flows as a lazily created singleton. Account libraries are set up only
 * when the app log's id listener fires: the TikTok open API, then the TT account library, then
 * one-key login. Login, switch and visitor-bind requests first pass an SDK-init check and a shared
 * one-second click throttle. They then go to token auto-login, visitor (device) login or a one-key
 * fragment, depending on login state and config. Every success takes the path save user, optional
 * nickname prompt, anti-addiction check, global callback. Every failure records a detection entry
 * and then calls the global callback, tagged by the int method that the detection messages label 1
 * login, 2 visitor bind and 3 switch account.
 */
package com.ss.union.game.sdk.account.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.IMonitor;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.TTAccountInit;
import com.ss.union.game.sdk.account.LGSDKAccountService;
import com.ss.union.game.sdk.account.network.AccountApi;
import com.ss.union.game.sdk.account.network.AccountRequestCallback;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.account.result.LoginResultCode;
import com.ss.union.game.sdk.account.stats.AccountStatsReporter;
import com.ss.union.game.sdk.account.utils.SplashToastHelper;
import com.ss.union.game.sdk.account.utils.ToastHelper;
import com.ss.union.game.sdk.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.core.vapp.VUserInfoManager;
import com.ss.union.game.sdk.nick.NickNameManager;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.callback.VCenterAccountCallbacks;

import java.util.Map;

import org.json.JSONObject;

/**
 * Service implementation for operations about account.
 */
public class AccountServiceImpl implements LGSDKAccountService {

    /**
     * Minimum gap in milliseconds between accepted throttled calls. For example, calls at t=0 and
     * t=600 leave the second one rejected, while a call at t=1000 is accepted.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Static, so one callback serves the whole process. It receives every success from
     * notifySuccessCallback and every failure from notifyLoginFailure. While it is null, results
     * are only logged.
     */
    private static LGGlobalLoginCallback globalLoginCallback;


    /**
     * Written only by getInstance, inside the class lock.
     */
    private static AccountServiceImpl instance = null;

    /**
     * Time in milliseconds of the last accepted throttled call. It starts at 0, so the first call
     * is always accepted. loginNormal, switchAccount and visitorBindAccount share it, so a call to
     * one blocks the other two for a second.
     */
    private long lastClickTime = 0;

    private AccountServiceImpl() {
    }

    /**
     * Double-checked locking. The outer test avoids taking the lock once the instance exists. The
     * inner test stops two threads that both passed the outer test from each constructing an
     * instance.
     */
    public static AccountServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AccountServiceImpl.class) {
                if (instance == null) {
                    instance = new AccountServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is set up at registration time. All three setups run inside onIdChanged, so the
     * account libraries stay unconfigured until the listener fires, and they are set up again on
     * every later call.
     */
    public void initAppLogListener() {
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                // A TikTok init failure is caught and recorded as a FAIL detection, so the TT
                // account and one-key setups below still run.
                try {
                    TikTokOpenConfig tikTokOpenConfig = new TikTokOpenConfig(AppIdManager.dyAppKey());
                    TikTokOpenApiFactory.init(tikTokOpenConfig);
                    LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT,
                            "初始化抖音SDK", LGDetectionConstant.DetectionState.PASS);
                } catch (Exception e) {
                    LogUtils.log("fun_account 帐号", "TikTok init error : " + Log.getStackTraceString(e));
                    LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT,
                            "初始化抖音SDK", LGDetectionConstant.DetectionState.FAIL);
                }

                // These two run whatever the TikTok result was. initOneKeyLogin catches its own
                // exceptions, but initTTAccount does not.
                initTTAccount();//初始化账号
                initOneKeyLogin();//初始化一键登录
            }
        });
    }

    /**
     * Adapts the TT account library to the SDK: requests go to the SDK's current domain, use the
     * global application context, and are sent through CoreNetClient.
     */
    private void initTTAccount() {
        TTAccountConfig config = new TTAccountConfig() {

            @Override
            public String host() {
                return LGUris.getCurrentDomain();
            }

            @Override
            public Context getApplicationContext() {
                return GlobalApplicationUtils.getContext();
            }

            @Override
            public INetWork getNetwork() {
                // Both execute methods ignore maxLength and return the raw HTTP body string.
                // checkResponseException always answers 0 for any error.
                return new INetWork() {
                    @Override
                    public int checkResponseException(Context context, Throwable e) {
                        return 0;
                    }

                    @Override
                    public String executeGet(int maxLength, String url) throws Exception {
                        return CoreNetClient.get(url).string().httpBody;
                    }

                    @Override
                    public String executePost(int maxLength, String url, Map<String, String> params) throws Exception {
                        // Each map entry becomes one POST parameter. An empty map sends the POST
                        // with no parameters.
                        ACoreRequestPost post = CoreNetClient.post(url);
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            post.param(entry.getKey(), entry.getValue());
                        }
                        return post.string().httpBody;
                    }
                };
            }

            @Override
            public IMonitor getMonitor() {
                return null;
            }

            @Override
            public boolean isSupportMultiLogin() {
                return false;
            }

            @Override
            public boolean isSecureCaptchaEnabled() {
                return true;
            }
        };

        TTAccountInit.init(config);
    }

    /**
     * Configures one-key login with three app id and key pairs read from
     * ConfigManager.LoginConfig, and forwards the library's events to the app log as V3 events.
     * Any exception in the block is only logged, which leaves one-key login unconfigured.
     */
    private void initOneKeyLogin() {
        //Adapter To AuthorizeFramework
        try {
            OnekeyLoginConfig onekeyLoginConfig = new OnekeyLoginConfig(new IOnekeyMonitor() {
                @Override
                public void onEvent(String eventName, JSONObject jsonObject) {
                    AppLogManager.getInstance().onEventV3(eventName, jsonObject);
                }
            }).setCMSetting(ConfigManager.LoginConfig.oneKeyCMAppID(), ConfigManager.LoginConfig.getOneKeyCMAppKey())
                    .setCUSetting(ConfigManager.LoginConfig.oneKeyCUAppID(), ConfigManager.LoginConfig.getOneKeyCUAppKey())
                    .setCTSetting(ConfigManager.LoginConfig.oneKeyCTAppID(), ConfigManager.LoginConfig.getOneKeyCTAppKey());
            AuthorizeFramework.init(GlobalApplicationUtils.getContext(),
                    new OnekeyLoginServiceIniter(onekeyLoginConfig));
            // When the settings service is null, the constant one-key settings are skipped. A bad
            // settings JSON is caught on its own, after AuthorizeFramework.init has already run.
            IAccountSettingsService settingsService = BDAccountDelegate.getSettingsInstance(GlobalApplicationUtils.getContext());
            if (settingsService != null) {
                try {
                    settingsService.updateSettings(new JSONObject(LGAccountConstant.ONE_KEY_LOGIN_SETTING));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtils.log("fun_account 帐号", "initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Auto-login with a stored token. On success it takes the shared success path with method 1
     * and reports an "auto" stat and a login_success event.
     */
    private void loginWithToken(String token) {
        PageStater.V1.onEvent("new_auto_login", LGAccountDataUtil.getLoginType());

        AccountApi.loginWithToken(token, new AccountRequestCallback() {
            @Override
            public void onSuccess(User user) {
                onLoginSuccess(user, 1);
                AccountStatsReporter.report("auto", true, 0);
                PageStater.V1.onEvent("login_success",
                        LGAccountDataUtil.getLoginType(), "auto");
            }

            @Override
            public void onFail(int code, String msg) {
                // These four codes mean the stored token cannot be used. Instead of failing to the
                // caller, the code opens the one-key popup, so globalLoginCallback gets no failure
                // for them. For example, 10012 shows no toast even when toasts are allowed, logs,
                // then pops. Code 500 instead toasts if allowed and calls onLoginFailure(500, msg,
                // 1).
                if (code == 10000
                        || code == 10001
                        || code == 10010
                        || code == 10012) {
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()
                            && code != 10012) { // 即使弹框，也不需要对该错误码提示用户。
                        ToastHelper.showToast(code, msg);
                    }

                    if (code == 10012) {
                        LogUtils.log("fun_account 帐号", "login fail,appId not match openid : GameSdk 自动登录");
                    }
                    // mark the stored token invalid.
                    User currentUserLocal = LGAccountDataUtil.getCurrentUserLocal();
                    // The stored visitor copy is flagged tokenValid=false only when
                    // getCurrentUserLocal returns null. The next loginSilent then makes a fresh
                    // visitor login instead of reusing that token.
                    if (currentUserLocal == null) {
                        VisitorUser userFromSD = LGAccountDataUtil.readUserDataFromSD(GlobalApplicationUtils.getContext());
                        if (userFromSD != null) {
                            userFromSD.tokenValid = false;
                            LGAccountDataUtil.saveUserData2SD(GlobalApplicationUtils.getContext(), userFromSD);
                        }
                    }
                    // pop mode
                    OneKeyLoginFragment.show(null, true, true);
                    LogUtils.log("handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                        ToastHelper.showToast(code, msg);
                    }
                    onLoginFailure(code, msg, 1);
                }

                // Both failure branches, popup or not, report the "auto" stat and a login_fail
                // event carrying the code.
                AccountStatsReporter.report("auto", false, code);
                PageStater.V1.onEvent("login_fail", LGAccountDataUtil.getLoginType(),
                        "auto", code, 6L);
            }
        });
    }

    @Override
    public void setGlobalLoginCallback(LGGlobalLoginCallback callback) {
        // Replaces any earlier callback. Passing null stops all notifications.
        globalLoginCallback = callback;
    }
    /**
     * Holds only the most recently registered callback, and other classes can read it as a public
     * static field.
     */
    public static ILoginBoxPopCallBack popCallBack;
    @Override
    public void registerLoginBoxPopCallBack(ILoginBoxPopCallBack callBack){
        // Each registration overwrites the previous one.
        popCallBack = callBack;
    }

    /**
     * The checks run in a fixed order. A null activity throws before anything else. An
     * uninitialised SDK fails with -204 through the global callback. A throttled call returns with
     * no callback at all. The no-user-login config fails with -203. If neither silent nor dialog
     * mode is set, the call ends with no callback either.
     */
    @Override
    public void loginNormal(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null.");
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            onLoginFailure(-204, "SDK还未初始化完成", 1);
            LogUtils.log("fun_account 帐号", "SDK has not yet been initialized");
            return;
        }
        if (isClickTooFast()) {
            return;
        }

        LogUtils.log("fun_account 帐号", "loginNormal(), is Slient Mode:"
                + ConfigManager.LoginConfig.isSilentLogin()
                + ",did ready:" + !TextUtils.isEmpty(AppLogManager.getInstance().getDid()));
        // PASS is recorded on every call that reaches this point, even if the login later fails. A
        // later failure adds a FAIL entry through showLoginDetection.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                "登录接口调用，检测未通过，请尝试触发该功能或检查调用",
                LGDetectionConstant.DetectionState.PASS);

        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            LogUtils.log("fun_account 帐号", "login config isNoUseLogin return");
            onLoginFailure(-203, "参数错误", 1);
            return;
        }

        // Silent mode is checked first, so it wins if both silent and dialog flags are true.
        if (ConfigManager.LoginConfig.isSilentLogin()) {
            loginSilent(activity);
        } else if (ConfigManager.LoginConfig.isDialogLogin()) {
            showOneKeyLoginDialog(activity);
        }
    }

    /**
     * When already logged in, VCenterManager decides whether auto-login is intercepted:
     * intercepted opens the login popup, otherwise the stored token is used. When not logged in,
     * the popup opens at once.
     */
    private void showOneKeyLoginDialog(Activity activity) {
        if (LGAccountDataUtil.isLogined()) {
            VCenterManager.getInstance().checkAutoLogin(new VCenterAccountCallbacks.AutoLoginResultCallback() {
                @Override
                public void onResult(boolean intercepted) {
                    VLog.Account.d("拦截自动结果: " + intercepted);
                    if (intercepted) {
                        //自动登录被拦截，弹出登录框
                        OneKeyLoginFragment.show(null, true, false);

                    } else {
                        LogUtils.log("fun_account 帐号", "pop mode Auto Login");
                        loginWithToken(LGAccountDataUtil.getLoginToken());
                    }
                }
            });
        } else {
            LogUtils.log("fun_account 帐号", "pop mode OneKey login");
            OneKeyLoginFragment.show(null, true, false);
        }
    }

    private void loginSilent(Activity activity) {
        if (activity == null) {
            return;
        }
        // A logged-in state uses the current login token. Otherwise the code falls back to the
        // visitor copy in storage, as described below.
        if (LGAccountDataUtil.isLogined()) {
            LogUtils.log("fun_account 帐号", "slient mode Local Auto Login");
            loginWithToken(LGAccountDataUtil.getLoginToken());
        } else {
            // Not logged in: a visitor copy read from storage is reused by its token; with none, or
            // with its token flagged invalid, a new device (visitor) login is made.
            VisitorUser localVisitor = LGAccountDataUtil.readUserDataFromSD(activity);
            if (localVisitor == null || !localVisitor.tokenValid) {
                LogUtils.log("fun_account 帐号", "slient mode Visitor Login");
                loginAsVisitor();
            } else {
                LogUtils.log("fun_account 帐号", "slient mode SD Auto Login");
                loginWithToken(localVisitor.user.token);
            }
        }
    }

    /**
     * 游客登录；返回50000时先进行实名认证，再重新游客登录。
     */

    private void loginAsVisitor() {
        // Device (visitor) login with method 1. A login_fail event is sent for every failure,
        // including 50000. Code 50000 starts real-name verification and a retry, with no failure
        // callback or stat at that point. Any other code toasts if allowed, fails to the caller
        // and reports the stat.
        AccountApi.loginDevice(new AccountRequestCallback() {
            @Override
            public void onSuccess(User user) {
                onLoginSuccess(user, 1);
                AccountStatsReporter.report("auto", true, 0);
            }

            @Override
            public void onFail(int code, String msg) {
                PageStater.V1.onEvent("login_fail",
                        LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName(),
                        "auto", code);
                if (code == 50000) {
                    loginVisitorAfterRealName();
                } else {
                    LogUtils.log("handleMsg() visitor login fail code:" + code + ",msg:" + msg);
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                        ToastHelper.showToast(code, msg);
                    }
                    onLoginFailure(code, msg, 1);
                    AccountStatsReporter.report("auto", false, code);
                }
            }
        });
    }

    public void loginVisitorAfterRealName() {
        // Retries the visitor login after verification whatever passed/verified say, so a repeated
        // 50000 loops through verification again. A failed verification fails the login.
        AntiAddictionManager.getInstance().verifyRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean passed, boolean verified) {
                loginAsVisitor();
            }

            @Override
            public void onFail(int code, String msg) {
                onLoginFailure(code, msg, 1);
            }
        });


    }

    /**
     * Switch User include visitor user and dy user.
     */
    @Override
    public void switchAccount(final Activity activity) {
        // Same order of checks as loginNormal, but failures carry method 3. If the SDK is
        // uninitialised it logs through android.util.Log instead of LogUtils.
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null.");
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            onLoginFailure(-204, "SDK还未初始化完成", 3);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        LogUtils.log("fun_account 帐号", "switchAccount()");
        // As in loginNormal, the null check comes first and the -204 check and log run before the
        // throttle.
        if (isClickTooFast()) {
            return;
        }
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用",
                LGDetectionConstant.DetectionState.PASS);
        // A logged-in visitor sees a warning fragment, a logged-in non-visitor gets the one-key
        // switch fragment, and anyone not logged in fails with UN_LOGIN.
        if (LGAccountDataUtil.isLogined()) {
            if (LGAccountDataUtil.isVisitor()) {
                SwitchUserWarningFragment.show(new SwitchUserWarningFragment.SwitchUserCallback() {

                    @Override
                    public void onResult(int code, String msg, int loginMethod) {
                        // The fragment's result goes straight to notifyLoginFailure, skipping
                        // showLoginDetection, so no FAIL detection is recorded. The method comes
                        // from the fragment.
                        notifyLoginFailure(code, msg, loginMethod);
                    }
                });
            } else {
                OneKeySwitchFragment.show(null, true);
            }
        } else {
            onLoginFailure(LoginResultCode.UN_LOGIN.getCode(),
                    LoginResultCode.UN_LOGIN.getMessage(), 3);
        }
    }

    @Override
    public void visitorBindAccount(Activity activity) {
        // Unlike loginNormal and switchAccount, the init check and throttle come before the
        // activity null check. A null activity passed within a second of another accepted call
        // therefore returns silently instead of throwing.
        if (!LGSDKCore.isSdkInitSuccess()) {
            onLoginFailure(-204, "SDK还未初始化完成", 2);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        if (isClickTooFast()) {
            return;
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity can't be null, please init it");
        }
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用",
                LGDetectionConstant.DetectionState.PASS);
        LogUtils.log("fun_account 帐号", "visitorBindAccount()");
        User user = LGAccountDataUtil.getCurrentUserLocal();
        // Binding needs a user with mIsLogin true whose login_type equals the guest type's name. A
        // non-guest user fails with -4002. All these failures carry method 2.
        if (user == null || !user.mIsLogin) {
            onLoginFailure(LoginResultCode.UN_LOGIN.getCode(),
                    LoginResultCode.UN_LOGIN.getMessage(), 2);
        } else {
            if (!LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(user.login_type)) {
                onLoginFailure(-4002,
                        "绑定失败，当前不是游客身份，无须绑定", 2);
            } else {
                //Pop Mode
                OneKeyBindFragment.show(null, true);
            }
        }
    }

    @Override
    public boolean isVisitor() {
        return LGAccountDataUtil.isVisitor();
    }

    @Override
    public void queryAccountInfo(IQueryAccountInfoCallback callback) {
        // Each account-management call first checks SDK init and network, then login. The first
        // failing check answers through the callback and stops the call.
        if (!checkPrecondition(callback)) {
            return;
        }
        if (!checkLoggedIn(callback)) {
            return;
        }
        AccountApi.queryAccountInfo(callback);
    }

    @Override
    public void unBind(IUnbindAccountCallback callback) {
        if (!checkPrecondition(callback)) {
            return;
        }
        if (!checkLoggedIn(callback)) {
            return;
        }
        // Beyond being logged in, unbinding requires isDyLogin. Otherwise it fails with the same
        // -206 code and message used for a user who is not logged in.
        if (!LGAccountDataUtil.isDyLogin()) {
            if (callback != null) {
                callback.onFail(-206, "当前为未登录状态");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }
        AccountApi.unbindAccount(callback);
    }

    @Override
    public void closeAccount(ICloseAccountCallback callback) {
        if (!checkPrecondition(callback)) {
            return;
        }
        if (!checkLoggedIn(callback)) {
            return;
        }
        AccountApi.closeAccount(callback);
    }

    @Override
    public void updateNickName(INickNameUpdate callback) {
        if (!checkPrecondition(callback)) {
            return;
        }
        if (!checkLoggedIn(callback)) {
            return;
        }
        // The nickname system must be enabled in the login config; otherwise the call fails with
        // -3.
        if (!ConfigManager.LoginConfig.isUseNickNameSystem()) {
            if (callback != null) {
                callback.onFail(-3, "该用户未开启昵称功能, 不能修改昵称");
                Log.e("LGSDK", "该用户未开启昵称功能, 不能修改昵称");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }
        NickNameManager.updateNickName(4, callback);
    }


    /**
     * Returns false at the first failing check, with init (-204) tested before network (100). With
     * a null callback the failure is only logged, and the caller still returns early.
     */
    private boolean checkPrecondition(IFailCallback callback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
                Log.e("LGSDK", "SDK has not yet been initialized");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.onFail(100, "网络异常，请保持网络连接畅通，再重新操作");
                Log.e("LGSDK", "网络异常，请保持网络连接畅通，再重新操作");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }
        return true;
    }

    /**
     * Fails with -206 when no user is logged in, using the same null-callback handling as
     * checkPrecondition.
     */
    private boolean checkLoggedIn(IFailCallback callback) {
        if (!LGAccountDataUtil.isLogined()) {
            if (callback != null) {
                callback.onFail(-206, "当前为未登录状态");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }
        return true;
    }

    /**
     * Only accepted calls move the window. For example, with lastClickTime=5000, a call at 5400
     * gives 400<1000, so it is too fast and the stored time stays 5000. A call at 6000 gives 1000,
     * which is not below 1000, so it is accepted and the stored time becomes 6000.
     */
    private boolean isClickTooFast() {
        boolean isTooFast = false;
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            isTooFast = true;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        return isTooFast;
    }

    /**
     * Public entry to the success path. The user is saved first, and checkNickNameThenNotify then
     * tests LGAccountDataUtil.getCurrentUserLocal() rather than the user argument.
     */
    public void onLoginSuccess(final User user, int method) {
        LGAccountDataUtil.saveUserData(user);
        checkNickNameThenNotify(user, method);
    }

    /**
     * Public entry to the failure path. It always records a FAIL detection for methods 1 to 3
     * before notifying.
     */
    public void onLoginFailure(int code, String msg, int method) {
        showLoginDetection(code, msg, method);
    }

    /**
     * Nickname prompt (only when required), then anti-addiction, then notifySuccessCallback. The
     * global success callback fires only after onComplete and onFinished are called.
     */
    private void checkNickNameThenNotify(final User user, final int method) {
        if (NickNameManager.isNickNameRequired(LGAccountDataUtil.getCurrentUserLocal())) {
            NickNameManager.requestNickName(method, new NickNameCallback() {
                @Override
                public void onComplete() {
                    dispatchLoginSuccess(user, method);
                }
            });
        } else {
            dispatchLoginSuccess(user, method);
        }
    }

    private void dispatchLoginSuccess(final User user, final int method) {
        AntiAddictionManager.getInstance().checkAntiAddiction(new AntiAddictionManager.AntiAddictionCallback() {
            @Override
            public void onFinished() {
                notifySuccessCallback(user, method);
            }
        });
    }

    /**
     * The splash toast shows only for methods 1 and 3, and not while isRunningDanJuanVirtual is
     * true. A PASS detection is then recorded for methods 1 to 3, and other method values skip it.
     * The log prints open_id:login_type, or an empty string for a null user.
     */
    private void notifySuccessCallback(final User user, final int method) {
        VUserInfoManager.refreshAccountVUserInfo();
        if (method == 1
                || method == 3) {
            if (!DanJuanUtils.isRunningDanJuanVirtual()) {
                SplashToastHelper.show(ActivityUtils.getTopActivity());
                LogUtils.log("SplashToast:show in sampleco");
            } else {
                LogUtils.log("SplashToast:not show");
            }
        }
        if (method == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                    "登录成功回调，检测未通过，请尝试触发该功能或检查调用",
                    LGDetectionConstant.DetectionState.PASS);
        } else if (method == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                    "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用",
                    LGDetectionConstant.DetectionState.PASS);
        } else if (method == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                    "切换账号成功回调，检测未通过，请尝试触发该功能或检查调用",
                    LGDetectionConstant.DetectionState.PASS);
        }
        if (globalLoginCallback != null) {
            globalLoginCallback.onSuccess(user, method);
        }
        LogUtils.log("loginSuccess(), user:" + ((user != null) ?
                        (user.open_id + ":" + user.login_type) : "") + "，method："
                + method);
    }

    /**
     * Records a FAIL detection matching methods 1, 2 or 3, then notifies. Any other method value
     * is notified without a detection entry.
     */
    private void showLoginDetection(int code, String msg, int method) {
        if (method == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                    "登录接口调用，检测未通过，请尝试触发该功能或检查调用",
                    LGDetectionConstant.DetectionState.FAIL);
        } else if (method == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                    "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用",
                    LGDetectionConstant.DetectionState.FAIL);
        } else if (method == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                    "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用",
                    LGDetectionConstant.DetectionState.FAIL);
        }
        notifyLoginFailure(code, msg, method);
    }

    /**
     * Wraps the code and message in an LGSDKResult for the callback. The failure is logged even
     * when no callback is set.
     */
    private void notifyLoginFailure(int code, String msg, int method) {
        if (globalLoginCallback != null) {
            LGSDKResult result = new LGSDKResult(code, msg);
            globalLoginCallback.onFail(result, method);
        }
        LogUtils.log("loginFailure(), code: " + code + " msg: " + msg + " loginType: " + method);
    }

}
