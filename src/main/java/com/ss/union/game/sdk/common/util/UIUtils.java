/*
 * Converts between dp and pixels and reports the screen size. Each call reads the current display
 * metrics of the application context, so rotation or a density change shows up on the next call.
 */
package com.ss.union.game.sdk.common.util;

import android.util.DisplayMetrics;

public class UIUtils {
    private static DisplayMetrics metrics() {
        return GlobalApplicationUtils.getContext().getResources().getDisplayMetrics();
    }

    public static float dip2Px(float dip) {
        return dip * metrics().density;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest dip. At density 2.0, 300 px gives
     * 150.5, cast to 150, and 301 px gives 151.0, cast to 151.
     */
    public static int px2dip(int px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
