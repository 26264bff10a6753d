package com.ss.union.game.sdk.core.base.dialog.model;

/**
 * What the standard dialog shows: a title, a text, up to two buttons (a button without text is
 * not shown) and, when enabled, a close button.
 */
public class StandardDialogParams {
    /**
     * Fields start as null or false. A null title or description shows as empty text.
     */
    public String title;
    public String description;
    public String weaknessBtnText;
    public String enhanceBtnText;
    public boolean closeBtnEnable;

    public StandardDialogParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public StandardDialogParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public StandardDialogParams setWeaknessBtnText(String weaknessBtnText) {
        this.weaknessBtnText = weaknessBtnText;
        return this;
    }

    public StandardDialogParams setEnhanceBtnText(String enhanceBtnText) {
        this.enhanceBtnText = enhanceBtnText;
        return this;
    }

    /**
     * When false, the back key does nothing while the dialog is shown.
     */
    public StandardDialogParams setCloseBtnEnable(boolean closeBtnEnable) {
        this.closeBtnEnable = closeBtnEnable;
        return this;
    }
}
