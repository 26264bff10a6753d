package com.ss.union.game.sdk.core.privacy;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.browser.BrowserFragment;

/**
 * Opens the user, privacy and identity protocol pages of the SDK's server over the top activity;
 * a null title gives the page's own.
 */
public class LGPrivacyPolicyManager {
    static final String PATH_USER_PROTOCOL = "/protocol/user";
    static final String PATH_PRIVACY_PROTOCOL = "/protocol/privacy";
    static final String PATH_IDENTIFY_PROTOCOL = "/protocol/identify";

    public static void openUserProtocol(String title) {
        open(PATH_USER_PROTOCOL, title, "用户协议");
    }

    public static void openPrivacyProtocol(String title) {
        open(PATH_PRIVACY_PROTOCOL, title, "隐私政策");
    }

    public static void openIdentifyProtocol(String title) {
        open(PATH_IDENTIFY_PROTOCOL, title, "身份认证协议");
    }

    /**
     * A null or empty title is replaced by defaultTitle, the fixed name each caller passes in.
     */
    private static void open(String path, String title, String defaultTitle) {
        BrowserFragment.show(LGUris.path(path), TextUtils.isEmpty(title) ? defaultTitle : title, false);
    }
}
