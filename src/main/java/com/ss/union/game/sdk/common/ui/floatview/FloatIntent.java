package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

/**
 * What a float view is shown with: the activity whose window it joins, and a start point (-1 for
 * none, leaving the view's own default place).
 */
public class FloatIntent {
    /**
     * Final: an intent stays bound to one activity; x and y may still be changed.
     */
    public final Activity activity;
    public int x = -1;
    public int y = -1;

    public FloatIntent(Activity activity) {
        this.activity = activity;
    }
}
