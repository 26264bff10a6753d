/*
 * Shows a view in its own application window over one activity, lets the user drag it, and can
 * slide it along x to half-hide at the nearer edge. show runs fixed steps in order. attachIntent
 * sets the activity, handler, root view and screen size. The subclass then builds its state
 * manager and content, the root is measured so the default position can use its width, and the
 * layout params are made and placed. Finally the activity is watched and the view is added.
 * FloatRootView reports touches as onDown, onMove and onUp, and moves shift wlp and push it to the
 * window manager. When the activity is destroyed, the watcher is removed, pending work is dropped
 * and the window goes.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view in a window of its own over an activity (added through the activity's WindowManager). It
 * is dragged by touch, slides along x, half-hides at the nearer side edge and is destroyed with its
 * activity. Subclasses give the content and where the view rests.
 */
public abstract class BaseFloatView {
    /**
     * Default wait before hideHalfAfterDelayTime slides the view half out; subclasses change it by
     * overriding getDefaultHideDelayTime.
     */
    private static final long HIDE_DELAY_MS = 3000;
    /**
     * Length of each slide started by animateX.
     */
    private static final long ANIMATION_MS = 200;

    protected Activity mAct;
    protected FloatRootView mRoot;
    /**
     * With gravity TOP|START, x and y are the window's offset from the top-start corner. Every
     * move and every slide frame writes them here before updateView pushes them to the window
     * manager.
     */
    protected WindowManager.LayoutParams wlp;
    /**
     * Read once in attachIntent; nothing here refreshes them later.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected IFloatViewState mFloatViewState;
    protected FloatIntent mFloatIntent;
    protected Handler mUiHandler;

    /**
     * The slide under way, or null. Only one runs at a time, because animateX releases the
     * previous slide first.
     */
    private ValueAnimator animator;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private final Runnable hideHalfRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the laid-out width, or the measured width before layout. The right side is
            // chosen when the window's left x lies past mid-screen, and the target puts the view's
            // centre on that edge. Example: on a 1080 px screen with a 120 px view at x 900, 900 >
            // 540, so it slides to 1080 - 60 = 1020; at x 100 it slides to -60. The flag and alpha
            // reach the window through animateX's updateView calls.
            int width = mRoot.getWidth() > 0 ? mRoot.getWidth() : mRoot.getMeasuredWidth();
            wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            wlp.alpha = 0.5f;
            animateX(wlp.x > mScreenWidth / 2 ? mScreenWidth - width / 2 : -width / 2);
        }
    };

    /**
     * Must fill mRoot. It runs after mRoot and the state manager exist and before measuring, so
     * the measured size includes the content.
     */
    protected abstract void setContent();

    /**
     * Called once per show, before setContent, so content code can already read mFloatViewState.
     */
    protected abstract IFloatViewState createFloatViewStateManager();

    /** Creates the view over the intent's activity and adds its window. */
    public void show(FloatIntent floatIntent) {
        attachIntent(floatIntent);
        mFloatViewState = createFloatViewStateManager();
        setContent();
        // Measured without limits so that onWindowLayoutParamsCreated can read the content's
        // natural width before the window exists.
        mRoot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // WRAP_CONTENT sizes the window to the view. Not focusable and not touch modal, so key
        // input stays with the activity and touches outside the view reach the windows behind it.
        wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        wlp.gravity = Gravity.TOP | Gravity.START;
        onWindowLayoutParamsCreated();
        watchActivity();
        attachView();
        onViewCreated();
    }

    protected void attachIntent(FloatIntent floatIntent) {
        mFloatIntent = floatIntent;
        mAct = floatIntent.activity;
        // Main-looper handler for the delayed half-hide; onDestroyed removes everything posted on
        // it.
        mUiHandler = new Handler(Looper.getMainLooper());
        mRoot = new FloatRootView(mAct, this);
        mScreenWidth = getScreenWidth(mAct);
        mScreenHeight = getScreenHeight(mAct);
    }

    /** By default the view rests at the right edge, a third of the way down. */
    protected void onWindowLayoutParamsCreated() {
        // Example: on a 1080 px wide screen at density 3, a 150 px wide view gets x = 1080 - 150 -
        // 24 = 906.
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth() - dp2px(8);
        wlp.y = mScreenHeight / 3;
    }

    protected void onViewCreated() {
    }

    private void watchActivity() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compares by identity, so only this view's own activity triggers teardown.
                if (activity == mAct) {
                    onDestroyed();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        mAct.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /** Called when the activity is destroyed: the window goes and nothing more runs. */
    public void onDestroyed() {
        // A second call is harmless for the view: releaseAnimator finds no animator and detachView
        // finds no parent.
        mAct.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        mUiHandler.removeCallbacksAndMessages(null);
        releaseAnimator();
        detachView();
    }

    public void onDown(int rawX, int rawY) {
        // A new touch stops any slide and cancels a pending half-hide, so the view stays under the
        // finger.
        releaseAnimator();
    }

    public void onMove(int rawX, int rawY, int offsetX, int offsetY) {
        // Offsets are raw-pixel deltas since the last delivered move, so the window follows the
        // finger one to one. Nothing here clamps it to the screen.
        wlp.x += offsetX;
        wlp.y += offsetY;
        updateView();
    }

    /**
     * Empty here. It is also called for a cancelled gesture, so an override that reacts to the end
     * of a drag sees both cases.
     */
    public void onUp(int rawX, int rawY) {
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    protected long getDefaultHideDelayTime() {
        return HIDE_DELAY_MS;
    }

    /** After the delay the view slides half past the nearer side edge, dimmed. */
    protected void hideHalf(long delayMillis) {
        // Removing first keeps at most one half-hide pending, so each call restarts the wait.
        mUiHandler.removeCallbacks(hideHalfRunnable);
        mUiHandler.postDelayed(hideHalfRunnable, delayMillis);
    }

    protected void hideHalfAfterDelayTime() {
        hideHalf(getDefaultHideDelayTime());
    }

    /** Slides the window to x (started here); where it rests is kept. */
    protected ValueAnimator animateX(int x) {
        releaseAnimator();
        // Starts from the current x, so a new slide picks up where an interrupted one stopped.
        animator = ValueAnimator.ofInt(wlp.x, x);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wlp.x = (Integer) animation.getAnimatedValue();
                updateView();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Saves only when a slide ends on its own; releaseAnimator removes this listener
                // before cancelling.
                mFloatViewState.save(wlp.x, wlp.y);
            }
        });
        animator.start();
        return animator;
    }

    /** Stops the slide under way, without its end listeners, and a pending half-hide. */
    protected void releaseAnimator() {
        mUiHandler.removeCallbacks(hideHalfRunnable);
        if (animator != null) {
            // Listeners go before cancel because cancel also delivers onAnimationEnd, which would
            // otherwise save a half-way position.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    protected void attachView() {
        // The parent check keeps a second attach from adding the same view twice.
        if (mRoot.getParent() == null) {
            mAct.getWindowManager().addView(mRoot, wlp);
        }
    }

    protected void detachView() {
        if (mRoot.getParent() != null) {
            // Removes the window at once rather than on a later frame, before the activity goes.
            mAct.getWindowManager().removeViewImmediate(mRoot);
        }
    }

    protected void updateView() {
        // Skipped while the root is not in a window, so a stray frame after detach does nothing.
        if (mRoot.getParent() != null) {
            mAct.getWindowManager().updateViewLayout(mRoot, wlp);
        }
    }

    protected int dp2px(int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which becomes 8.
        return (int) (dp * mAct.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
