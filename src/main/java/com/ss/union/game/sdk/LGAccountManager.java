/*
 * Static entry point that returns the singleton behind each account-related service: account,
 * customer system, feedback, mail and redemption code. The private init step wires the account
 * module in a fixed order: it attaches the account service's app-log listener, registers the
 * account router module with the base router, and then initializes VCenterManager.
 */
package com.ss.union.game.sdk;

import com.ss.union.game.sdk.account.LGSDKAccountService;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.router.AccountRouterModule;
import com.ss.union.game.sdk.core.router.account.RouterAccountManager;
import com.ss.union.game.sdk.customerSystem.CustomerSystemManager;
import com.ss.union.game.sdk.customerSystem.ICustomerSystemService;
import com.ss.union.game.sdk.feedback.LGSDKFeedbackService;
import com.ss.union.game.sdk.feedback.service.FeedbackServiceHolder;
import com.ss.union.game.sdk.mail.ILGMailService;
import com.ss.union.game.sdk.mail.MailServiceHolder;
import com.ss.union.game.sdk.redemptionCode.IRedemptionCodeService;
import com.ss.union.game.sdk.redemptionCode.RedemptionCodeServiceHolder;
import com.ss.union.game.sdk.vcenter.VCenterManager;

/**
 * @noinspection unused
 */
public class LGAccountManager {
    /**
     * Runs the three setup steps in sequence; each one uses a singleton that the getters below
     * also hand out or rely on.
     */
    private static void init() {
        AccountServiceImpl.getInstance().initAppLogListener();
        RouterAccountManager.getBaseRouter().register(new AccountRouterModule());
        VCenterManager.getInstance().init();
    }

    /**
     * Returns the same AccountServiceImpl instance that init attaches the app-log listener to,
     * typed as the public service interface.
     */
    public static LGSDKAccountService getAccountService() {
        return AccountServiceImpl.getInstance();
    }

    public static ICustomerSystemService getCustomerSystemService() {
        return CustomerSystemManager.getInstance();
    }

    public static LGSDKFeedbackService getFeedbackService() {
        return FeedbackServiceHolder.getInstance();
    }


    /**
     * 获取邮件系统服务接口
     *
     * @return ILGMailService
     */
    public static ILGMailService getMailService() {
        return MailServiceHolder.getInstance();
    }

    /**
     * 获取兑换码系统服务接口
     *
     * @return IRedemptionCodeService
     */
    public static IRedemptionCodeService getRedemptionService() {
        return RedemptionCodeServiceHolder.getInstance();
    }

}
