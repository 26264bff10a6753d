package com.ss.union.game.sdk.core.base.dialog.callback;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * The standard dialog's button events; a click that returns false closes the dialog.
 */
public class StandardDialogListenerAdapter {
    /**
     * Return true to keep the dialog open; this default closes it.
     */
    public boolean onWeaknessBtnClick(BaseFragment fragment) {
        return false;
    }
}
