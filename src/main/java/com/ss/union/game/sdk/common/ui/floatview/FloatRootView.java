/*
 * Root layout of a float view's window. It turns raw touch events into the float view's onDown,
 * onMove and onUp calls, and passes configuration changes on to its registered listeners. Moves
 * count only after the finger leaves the touch slop and only while sliding is enabled. Once a drag
 * starts, interception takes later events from the children, so they see a cancel and no click.
 * Every event still goes on to the normal dispatch after the float view has been told.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a float view's window: hands its touches to the float view as down, move (past the
 * touch slop, while sliding is enabled) and up, and tells its listeners of configuration changes.
 */
@SuppressLint("ViewConstructor")
public class FloatRootView extends FrameLayout {
    private final BaseFloatView floatView;
    private final List<IConfigurationChangedListener> listeners = new ArrayList<>();
    /**
     * The system's scaled touch slop in pixels; movement within it on both axes is still a tap.
     */
    private final int touchSlop;
    /**
     * When false the window stays put, but down and up are still reported.
     */
    private boolean slideEnabled = true;
    private boolean dragging;
    /**
     * Raw screen position of the last down or delivered move, the base of each offset.
     */
    private int lastX;
    private int lastY;

    FloatRootView(Context context, BaseFloatView floatView) {
        super(context);
        this.floatView = floatView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void registerUIChangedListener(IConfigurationChangedListener listener) {
        listeners.add(listener);
    }

    public void unRegisterUIChangedListener(IConfigurationChangedListener listener) {
        listeners.remove(listener);
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as a tap until it moves past the slop.
                dragging = false;
                lastX = rawX;
                lastY = rawY;
                floatView.onDown(rawX, rawY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!slideEnabled) {
                    break;
                }
                // Example with a 24 px slop: a move from x 100 to 120, with y unchanged, is
                // ignored. A later move to 130 gives offset 30 and starts the drag, after which
                // every move is passed on, however small.
                if (!dragging && Math.abs(rawX - lastX) <= touchSlop && Math.abs(rawY - lastY) <= touchSlop) {
                    break;
                }
                dragging = true;
                floatView.onMove(rawX, rawY, rawX - lastX, rawY - lastY);
                // The base advances only when an offset is delivered, so the small moves skipped
                // before the drag add up into the first offset.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is reported as an up too. dragging stays set until the next down.
                floatView.onUp(rawX, rawY);
                break;
            default:
                break;
        }
        // Calls through so children and onInterceptTouchEvent see events normally; the float view
        // is told first, even of events a child then consumes.
        return super.dispatchTouchEvent(ev);
    }

    /** A drag takes the gesture from the children, so it ends in no click. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the children get ACTION_CANCEL and later events of the gesture
        // come to onTouchEvent.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event that reaches it, so a down no child takes still keeps the gesture's
        // moves coming to this view.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Iterates a copy, so a listener may register or unregister during the callback without a
        // ConcurrentModificationException.
        for (IConfigurationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
