package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

/**
 * The tip shown before the real-name form when the play time of an account without real name is
 * over (type 105): it can't be closed, its one button leads to the form.
 */
public class RealNameDialogHelper {
    private static final int TYPE_PLAY_TIME_OVER = 105;

    /**
     * Only type 105 gets the tip; every other type returns false.
     */
    public static boolean shouldShowTipDialog(int type) {
        return type == TYPE_PLAY_TIME_OVER;
    }

    public static void showTipDialog(int type, StandardDialogListenerAdapter listener) {
        StandardDialogParams params = new StandardDialogParams()
                .setTitle(ResourceUtils.getString("lg_real_name_tip_title"))
                .setDescription(ResourceUtils.getString("lg_real_name_tip_text"))
                .setWeaknessBtnText(ResourceUtils.getString("lg_real_name_tip_btn"))
                .setCloseBtnEnable(false);
        // Closing is disabled, so the listener's button handling is what moves the player on.
        StandardFragmentDialog.show(params, listener);
    }
}
