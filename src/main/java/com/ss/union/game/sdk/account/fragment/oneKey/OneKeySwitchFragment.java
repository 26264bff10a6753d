/*
 * A login box that reports with method 3, a switch, and shows the switch title. open sets it up
 * like the other boxes.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The login box of a switch to another account.
 */
public class OneKeySwitchFragment extends OneKeyLoginFragment {
    /**
     * The expired-login notice is never shown here, because tokenInvalid is always false.
     */
    public static void show(BaseFragment from, boolean cancelable) {
        open(from, new OneKeySwitchFragment(), cancelable, false);
    }

    @Override
    protected int method() {
        return 3;
    }

    @Override
    protected String title() {
        return ResourceUtils.getString("lg_login_switch_title");
    }
}
