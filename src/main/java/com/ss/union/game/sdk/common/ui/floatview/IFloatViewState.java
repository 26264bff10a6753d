package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Where a float view last rested, kept for the next time it is shown.
 */
public interface IFloatViewState {
    int getX();

    int getY();

    /**
     * BaseFloatView calls this when a slide finishes, with the window's x and y.
     */
    void save(int x, int y);
}
