package com.ss.union.game.sdk.core.vapp.buoy;

/**
 * Told of the touches on a float view: down, each move of a drag, and up.
 */
public interface TouchListener<T> {
    void onTouchDown(T view);

    /**
     * Called once per move, so a single drag can call it many times.
     */
    void onTouchMove(T view);

    void onTouchUp(T view);
}
