package com.ss.union.game.sdk.account.fragment.oneKey;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The login box of a guest binding its account to a phone number or Douyin (no guest login).
 */
public class OneKeyBindFragment extends OneKeyLoginFragment {
    public static void show(BaseFragment from, boolean cancelable) {
        // Never shows the expired-login note; from and cancelable are the caller's.
        open(from, new OneKeyBindFragment(), cancelable, false);
    }

    @Override
    protected int method() {
        // 2 hides the guest button and is the visitor-bind method.
        return 2;
    }

    @Override
    protected String title() {
        return ResourceUtils.getString("lg_login_bind_title");
    }
}
