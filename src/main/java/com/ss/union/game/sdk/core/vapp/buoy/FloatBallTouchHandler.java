package com.ss.union.game.sdk.core.vapp.buoy;

import android.content.Context;

import com.ss.union.game.sdk.core.vapp.VLog;

/**
 * Follows the ball's touches and logs each gesture as a drag (with its number of moves) or a tap.
 */
public class FloatBallTouchHandler implements TouchListener<FloatBall> {
    private static final String TAG = "FloatBallTouchHandler";
    private int moves;

    public FloatBallTouchHandler(Context context) {
    }

    @Override
    public void onTouchDown(FloatBall view) {
        moves = 0;
    }

    @Override
    public void onTouchMove(FloatBall view) {
        moves++;
    }

    @Override
    public void onTouchUp(FloatBall view) {
        // Any move since the last down makes a drag; zero moves make a tap.
        VLog.d(TAG, (moves > 0 ? "float ball dragged, moves: " + moves : "float ball tapped"));
    }
}
