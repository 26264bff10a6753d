/*
 * Saves the float ball's last resting position in private preferences as string values under "x"
 * and "y", and reads them back as ints. Both coordinates read as -1 until save has run once,
 * because "-1" is the default parsed when nothing is stored.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.content.Context;

import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * Where the ball last rested, kept on the device (-1 while it has never rested).
 */
public class FloatBallStateManager implements IFloatViewState {
    private static final String SP_NAME = "lg_vapp_float_ball";

    private static int read(String key) {
        return Integer.parseInt(SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).getString(key, "-1"));
    }

    @Override
    public int getX() {
        return read("x");
    }

    @Override
    public int getY() {
        return read("y");
    }

    @Override
    public void save(int x, int y) {
        SPUtils sp = SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE);
        sp.put("x", String.valueOf(x));
        sp.put("y", String.valueOf(y));
    }
}
