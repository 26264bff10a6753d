/*
 * Shows a floating ball window over the game with two display states: a plain ball icon that opens
 * a browser page, and an ad mode with a sector menu holding an ad-volume use button. The base
 * view's touch callbacks (onDown, onMove, onUp) pull the window back inside the edge limits,
 * animate it to the nearer side and then schedule a half-hide. All delayed work runs on
 * mUiHandler, and entering or leaving ad mode clears that handler's queue so a pending hide or
 * collapse cannot fire in the wrong mode. The window position lives in wlp and is shared by every
 * method here, while the display mode decides which edge limits apply. A reward callback stored by
 * tryShowAdVolume is called when consumption succeeds and then cleared.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import static com.ss.union.game.sdk.common.util.ResourceUtils.getDrawableIdByName;
import static com.ss.union.game.sdk.common.util.ResourceUtils.getIdByName;
import static com.ss.union.game.sdk.common.util.ResourceUtils.getLayoutIdByName;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.IConfigurationChangedListener;
import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.vapp.AdVolumeStore;
import com.ss.union.game.sdk.core.vapp.VAppReporter;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.core.vapp.buoy.sector.SectorFrameLayout;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

/**
 * Registers itself with FloatBallManager and as a configuration listener on the root view when
 * attached, and undoes both in onDestroyed.
 */
public class FloatBall extends BaseFloatView implements IConfigurationChangedListener {


    /**
     * NORMAL shows the ball icon; both AD values show the sector layout, EXPAND while it is open
     * and COLLAPSE while folded, and isInAdMode treats the two alike.
     */
    enum DisplayMode {
        NORMAL, AD_EXPAND_MODE, AD_COLLAPSE_MODE
    }

    private SectorFrameLayout sectorLayout = null;

    private ImageView adVolumeStateIcon = null;
    private View adVolumeUseView = null;
    private ImageView adVolumeVappIcon = null;
    private ImageView ballIcon = null;

    /**
     * Offsets in dp. enterAdMode subtracts only the Y offset from wlp, while exitAdMode adds back
     * both the X and the Y offset.
     */
    private static final int HIDE_OFFSET_X = 56;
    private static final int HIDE_OFFSET_Y = 58;

    private TouchListener<FloatBall> touchHandler;
    private LGAdVolumeRewardCallBack rewardCallback;

    /**
     * Posted once from onViewCreated and cleared to null after it runs, so onDown only removes it
     * while the first auto-hide is still pending.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHalf(0);
            hideRunnable = null;
        }
    };

    /**
     * Read from a boolean resource that defaults to false; while false, onConfigurationChanged
     * only logs and leaves the position alone.
     */
    private boolean autoOrientationRotate = false;

    private DisplayMode mode = DisplayMode.NORMAL;

    @Override
    protected void attachIntent(FloatIntent floatIntent) {
        super.attachIntent(floatIntent);
        // Baseline configuration that onConfigurationChanged compares against to detect an
        // orientation change.
        configuration = floatIntent.activity.getResources().getConfiguration();
        FloatBallManager.getInstance().setFloatBall(this);
        touchHandler = new FloatBallTouchHandler(mAct);
        mRoot.registerUIChangedListener(this);
        loadAutoOrientation();
    }

    private void loadAutoOrientation() {
        autoOrientationRotate = ResourceUtils.getBoolean("lg_dan_juan_float_ball_auto_orientation_rotate", false);
    }

    @Override
    protected void onWindowLayoutParamsCreated() {
        super.onWindowLayoutParamsCreated();
        restorePosition();
        updateWindowFlags();
    }

    @Override
    protected IFloatViewState createFloatViewStateManager() {
        return new FloatBallStateManager();
    }

    /**
     * Strict bounds: a saved Y of 0, or the -1 default used when there is no state manager, counts
     * as "no saved position".
     */
    private boolean isYInRange(int y) {
        return y > 0 && y < mScreenHeight;
    }

    /**
     * Uses a saved Y when it is in range and moves the saved X to whichever edge is nearer to the
     * window's center. For example, with a screen 1080 wide and a root 120 wide, the threshold is
     * 540 - 60 = 480, so a saved X of 600 goes to the right edge. Otherwise it takes the intent's
     * X and Y only when both lie strictly inside the screen; if neither applies, wlp keeps the
     * values the base class set.
     */
    private void restorePosition() {
        int saveLastX = -1;
        int saveLastY = -1;
        if (mFloatViewState != null) {
            saveLastX = mFloatViewState.getX();
            saveLastY = mFloatViewState.getY();
        }
        VLog.d(getTag(), "restoreXYState mSaveLastX: " + saveLastX + ",mSaveLastY: " + saveLastY);
        if (isYInRange(saveLastY)) {
            wlp.x = saveLastX;
            wlp.y = saveLastY;
            if (wlp.x > mScreenWidth / 2 - mRoot.getMeasuredWidth() / 2) {
                wlp.x = getRightEdgeX();
            } else {
                wlp.x = getLeftEdgeX();
            }
            // Clamps to [left, right]. Because max runs last, the left edge wins if the right edge
            // ever falls below it.
            wlp.x = Math.min(getRightEdgeX(), wlp.x);
            wlp.x = Math.max(getLeftEdgeX(), wlp.x);
        } else if (mFloatIntent != null) {
            boolean isInitXvalid = mFloatIntent.x > 0 && mFloatIntent.x < getScreenWidth(mAct);
            boolean isInitYValid = mFloatIntent.y > 0 && mFloatIntent.y < getScreenHeight(mAct);
            if (isInitXvalid && isInitYValid) {
                wlp.x = mFloatIntent.x;
                wlp.y = mFloatIntent.y;
            }
        }
    }

    /**
     * Keeps an 8dp gap from the right side using the measured width, whereas getSnapRightX uses
     * the laid-out width.
     */
    protected int getRightEdgeX() {
        return mScreenWidth - mRoot.getMeasuredWidth() - dp2px(8);
    }

    protected int getLeftEdgeX() {
        return dp2px(8);
    }

    @Override
    protected void setContent() {
        LayoutInflater inflater = LayoutInflater.from(mAct);
        // Inflates without attaching so the root's layout params are used, then adds the child
        // explicitly.
        @SuppressLint("InflateParams") View childLayout = inflater.inflate(getLayoutIdByName("lg_v_floatball_layout"), mRoot, false);
        mRoot.addView(childLayout);
        initViews();
        initAdCount();
    }

    protected void initViews() {
        sectorLayout = mRoot.findViewById(getIdByName("lg_v_sector_layout"));
        adVolumeStateIcon = mRoot.findViewById(getIdByName("lg_iv_ad_volume_state"));
        View menuView = mRoot.findViewById(getIdByName("lg_v_sector_main_menu"));
        sectorLayout.setMainView(menuView);

        ballIcon = mRoot.findViewById(getIdByName("lg_iv_ball"));
        adVolumeUseView = mRoot.findViewById(getIdByName("lg_iv_ad_volume_use"));
        adVolumeVappIcon = mRoot.findViewById(getIdByName("lg_iv_ad_volume_vapp"));
        // A tap while the window is outside the snap limits only brings it back and reschedules
        // the half-hide; it opens the browser only once the window is in bounds.
        ballIcon.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                wlp.alpha = 1.0f;
                if (isOutOfBounds()) {
                    snapToEdge();
                    hideHalfAfterDelayTime();
                } else {
                    VAppReporter.reportFloatBallClick();
                    openBrowser();
                }
            }
        });
        loadIcon(ballIcon);
    }

    /**
     * Starts from the stored count, so the "first few ad shows" rule continues from earlier saved
     * values instead of restarting at zero.
     */
    protected void initAdCount() {
        adCount = loadAdCount();
    }

    /**
     * Any failure in reading the URL or showing the browser is caught and only printed, so a tap
     * never throws into the UI thread.
     */
    private void openBrowser() {
        try {
            String url = GameOptionConfig.GameOption.VApp.floatBallClickUrl();
            BrowserFragment.show(url, "", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Schedules the first automatic half-hide; onDown cancels it if the user touches the ball
        // before it fires.
        mUiHandler.postDelayed(hideRunnable, getDefaultHideDelayTime());
    }

    @Override
    public void onDown(int rawX, int rawY) {
        VLog.d(getTag(), "onDown   x: " + wlp.x + ",y: " + wlp.y);

        if (hideRunnable != null) {
            mUiHandler.removeCallbacks(hideRunnable);
        }
        wlp.alpha = 1.0f;
        // Snaps back inside the limits before the base class records the drag start, so the drag
        // begins from a valid position.
        snapToEdge();
        super.onDown(rawX, rawY);
        touchHandler.onTouchDown(this);
    }

    @Override
    public void onMove(int rawX, int rawY, int offsetX, int offsetY) {
        VLog.d(getTag(), "onMove   x: " + wlp.x + ",y: " + wlp.y);
        super.onMove(rawX, rawY, offsetX, offsetY);
        // Clears FLAG_LAYOUT_NO_LIMITS so the window stays inside the screen while being dragged;
        // onUp sets it again.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        touchHandler.onTouchMove(this);
    }

    /**
     * In ad mode the right limit sits a fixed 106dp from the screen edge whatever the root width;
     * for example, on a 1080px screen at density 3 that is 1080 - 318 = 762. In normal mode it
     * keeps an 8dp margin after the root width.
     */
    private int getSnapRightX() {
        return isInAdMode() ? mScreenWidth - dp2px(106) : mScreenWidth - mRoot.getWidth() - dp2px(8);
    }

    private int getSnapLeftX() {
        // The ad-mode left limit is negative (-48dp), placing the window's left part past the
        // screen edge.
        return isInAdMode() ? -dp2px(48) : dp2px(8);
    }

    private boolean isOutOfBounds() {
        if (wlp.x < getSnapLeftX()) {
            return true;
        } else if (wlp.x > getSnapRightX()) {
            return true;
        }
        return false;
    }

    /**
     * Clamps X to the current mode's limits and calls updateView only when X actually changed.
     */
    private void snapToEdge() {
        boolean moved = false;
        if (wlp.x < getSnapLeftX()) {
            wlp.x = getSnapLeftX();
            moved = true;
        } else {
            if (wlp.x > getSnapRightX()) {
                wlp.x = getSnapRightX();
                moved = true;
            }
        }
        if (moved) {
            updateView();
        }
    }

    /**
     * Clears fullscreen and keeps FLAG_LAYOUT_IN_SCREEN; onUp calls it again after setting
     * FLAG_LAYOUT_NO_LIMITS.
     */
    private void updateWindowFlags() {
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    @Override
    public void onUp(int rawX, int rawY) {
        super.onUp(rawX, rawY);
        VLog.d(getTag(), "onUp   x: " + wlp.x + ",y: " + wlp.y);
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        updateWindowFlags();
        int absoluteX;
        // Picks the side from the window's left X against half the screen width; for example, on a
        // 1080-wide screen X = 600 animates to the right limit. When the animation ends, both
        // branches refresh the red dots and schedule the half-hide.
        if (wlp.x > mScreenWidth / 2) {
            absoluteX = getSnapRightX();
            animateX(absoluteX).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    hideHalfAfterDelayTime();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            absoluteX = getSnapLeftX();
            animateX(absoluteX).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    hideHalfAfterDelayTime();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        touchHandler.onTouchUp(this);
    }

    private void updateDirection() {
        if (isOnRightHalf()) {
            sectorLayout.setDirectionRight(true);
        } else {
            sectorLayout.setDirectionRight(false);
        }
    }

    private boolean isOnRightHalf() {
        // Compares the window's left X, not its center, with half the screen width;
        // updateDirection, updateRedDots and showUseTips all rely on this.
        return wlp.x > mScreenWidth / 2;
    }

    private void resetSector() {
        sectorLayout.toggle();
    }

    private void showSectorHideBall() {
        sectorLayout.setVisibility(View.VISIBLE);
        ballIcon.setVisibility(View.GONE);
        sectorLayout.toggle();
    }

    private void loadIcon(ImageView icon) {
        String iconUrl = GameOptionConfig.GameOption.VApp.floatBallIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(mAct).load(iconUrl)
                    .placeholder(getDrawableIdByName("lg_v_float_ball_bg"))
                    .error(getDrawableIdByName("lg_v_float_ball_bg"))
                    .centerInside()
                    .into(icon);
        }
    }

    private int getSectorX() {
        return mScreenWidth - dp2px(103);
    }

    private int getSectorWidthX() {

        return mScreenWidth - dp2px(103);
    }

    /**
     * Number of times ad mode has been entered; each increment is written to AdVolumeStore.
     */
    private int adCount = 0;

    /**
     * True for the first two ad shows (the count is bumped before the check, so it is 1 or 2 here),
     * which open expanded without red dots.
     */
    private boolean isFirstFewAdShows() {
        return adCount <= 2;
    }

    /**
     * While enabled, one red dot shows on the side facing the screen center: the left dot when the
     * ball is on the right half, and the right dot otherwise.
     */
    private boolean redDotEnabled = true;

    private void updateRedDots() {
        View redDotLeft = sectorLayout.findViewById(getIdByName("lg_red_dot_left"));
        View redDotRight = sectorLayout.findViewById(getIdByName("lg_red_dot_right"));
        if (!redDotEnabled) {
            redDotLeft.setVisibility(View.GONE);
            redDotRight.setVisibility(View.GONE);
        } else {
            if (isOnRightHalf()) {
                redDotLeft.setVisibility(View.VISIBLE);
                redDotRight.setVisibility(View.GONE);
            } else {
                redDotLeft.setVisibility(View.GONE);
                redDotRight.setVisibility(View.VISIBLE);
            }
        }
    }

    private void incrementAdCount() {
        adCount++;
        AdVolumeStore.saveAdCount(adCount);
    }

    private int loadAdCount() {
        return AdVolumeStore.getAdCount();
    }

    /**
     * Set only by autoCollapseRunnable, so a timed collapse hides half at once while a
     * user-triggered collapse waits the default delay. It is reset after every collapse.
     */
    private boolean hideAfterCollapse = false;

    public void enterAdMode() {
        wlp.alpha = 1.0f;
        incrementAdCount();
        updateDirection();
        releaseAnimator();
        // Drops every pending runnable on the UI handler, including the first auto-hide and any
        // earlier collapse timer, before the mode changes.
        mUiHandler.removeCallbacksAndMessages(null);
        mode = DisplayMode.AD_EXPAND_MODE;
        ballIcon.setVisibility(View.GONE);
        sectorLayout.setVisibility(View.VISIBLE);
        adVolumeStateIcon.setImageResource(getDrawableIdByName("lg_v_float_ad_mode_volume_open"));
        // adCount has just been incremented. The first entries open the sector expanded with no
        // red dots; later ones detach the window and start folded with no background and red dots
        // on.
        if (isFirstFewAdShows()) {
            mode = DisplayMode.AD_EXPAND_MODE;
            redDotEnabled = false;
            sectorLayout.toggle();
        } else {
            mode = DisplayMode.AD_COLLAPSE_MODE;
            detachView();
            sectorLayout.setBackground(null);
            redDotEnabled = true;
        }
        updateRedDots();
        sectorLayout.setToggleListener(new SectorFrameLayout.ToggleListener() {
            // A fresh listener is installed on each entry with both flags true. The flags let
            // expand and collapse act only in alternation, so repeated notifications of the same
            // state are ignored.
            private boolean canCollapse = true;
            private boolean canExpand = true;

            @Override
            public void onExpand() {
                if (!canExpand) {
                    return;
                }
                showUseTips();
                mode = DisplayMode.AD_EXPAND_MODE;
                mRoot.setSlideEnabled(false);
                canExpand = false;
                canCollapse = true;
                adVolumeStateIcon.setImageResource(getDrawableIdByName("lg_v_float_ad_mode_volume_close"));
                sectorLayout.setBackgroundResource(getDrawableIdByName("lg_v_float_ad_mode_bg"));

                // 先停止收起和隐藏
                releaseAnimator();
                mUiHandler.removeCallbacksAndMessages(autoCollapseRunnable);
                // The expanded sector folds itself after 3 seconds through autoCollapseRunnable.
                mUiHandler.postDelayed(autoCollapseRunnable, 3000);
            }

            @Override
            public void onCollapse() {
                if (!canCollapse) {
                    return;
                }
                mode = DisplayMode.AD_COLLAPSE_MODE;
                mRoot.setSlideEnabled(true);
                canExpand = true;
                canCollapse = false;
                adVolumeStateIcon.setImageResource(getDrawableIdByName("lg_v_float_ad_mode_volume_open"));
                sectorLayout.setBackground(null);
                if (hideAfterCollapse) {
                    hideHalf(0);
                } else {
                    hideHalfAfterDelayTime();
                }
                hideAfterCollapse = false;
            }
        });
        // While in ad mode, a tap on the state icon first brings an out-of-bounds window back
        // inside. Otherwise it cancels the tips, red dots and every pending timer, faces the
        // sector toward the screen and toggles it.
        adVolumeStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInAdMode()) {
                    wlp.alpha = 1.0f;
                    if (isOutOfBounds()) {
                        snapToEdge();
                        hideHalfAfterDelayTime();
                    } else {
                        hideUseTips();
                        redDotEnabled = false;
                        updateRedDots();
                        hideAfterCollapse = false;
                        mUiHandler.removeCallbacksAndMessages(null);
                        snapToEdge();
                        updateDirection();
                        sectorLayout.setBackgroundResource(getDrawableIdByName("lg_v_float_ad_mode_bg"));
                        sectorLayout.toggle();
                        if (mode == DisplayMode.AD_EXPAND_MODE) {
                            VAppReporter.reportAdModeExpand();
                        }
                    }
                }
            }
        });
        // Snaps X to the ad-mode limit of the nearer side and raises Y by HIDE_OFFSET_Y;
        // exitAdMode adds this offset back.
        wlp.x = wlp.x > mScreenWidth / 2 ? getSnapRightX() : getSnapLeftX();
        wlp.y -= dp2px(HIDE_OFFSET_Y);
        // When the window is detached, for example by the folded branch above, it is reattached
        // after 100ms. An expanded sector then gets its 3-second auto-collapse; a folded one
        // clears its red dots and hides half after 3 seconds. An attached window is only updated,
        // with no timer scheduled.
        if (!mRoot.isAttachedToWindow()) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachView();
                    if (mode == DisplayMode.AD_EXPAND_MODE) {
                        mUiHandler.postDelayed(autoCollapseRunnable, 3000);
                    } else {
                        mUiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                redDotEnabled = false;
                                updateRedDots();
                                hideHalf(0);
                            }
                        }, 3000);
                    }
                }
            }, 100);
        } else {
            updateView();
        }
        adVolumeUseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A null callback means the reward was already granted or ad mode has exited, so
                // the tap is logged and ignored.
                if (rewardCallback == null) {
                    VLog.d(getTag(), "该广告卷已经消耗了，不做处理");
                    return;
                }
                VAppReporter.reportAdVolumeUseClick();
                AdVolumeStore.consumeAdVolume(new AdVolumeStore.AdVolumeCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Checked again inside the async result so the reward fires at most once.
                        // On error the callback is kept, so the user can tap again.
                        if (rewardCallback != null) {
                            VLog.d(getTag(), "回调cp广告卷消耗成功，cp需要在此回调发放奖励");
                            rewardCallback.onReward();
                            rewardCallback = null;
                        }
                    }

                    @Override
                    public void onError(int err, String msg) {
                        VLog.e(getTag(), "消耗广告卷失败:err=" + err + ",msg=" + msg);
                        ToastUtils.getInstance().toast("消耗广告卷失败：" + msg);
                    }
                });
            }
        });
        loadIcon(adVolumeVappIcon);
        adVolumeVappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VAppReporter.reportVappIconClick();
                openBrowser();
            }
        });
    }

    @Override
    public void onDestroyed() {
        // Unregisters before the base teardown, then drops the manager's reference and the touch
        // handler.
        mRoot.unRegisterUIChangedListener(this);
        super.onDestroyed();
        FloatBallManager.getInstance().clearFloatBall();
        touchHandler = null;
    }

    private boolean isInAdMode() {
        return mode == DisplayMode.AD_COLLAPSE_MODE || mode == DisplayMode.AD_EXPAND_MODE;
    }

    /**
     * Timed collapse: marks hideAfterCollapse so onCollapse hides half at once, clears the red
     * dots, re-snaps the window and faces the sector before toggling it.
     */
    private Runnable autoCollapseRunnable = new Runnable() {
        @Override
        public void run() {
            hideUseTips();
            hideAfterCollapse = true;
            redDotEnabled = false;
            updateRedDots();
            snapToEdge();
            updateDirection();
            sectorLayout.toggle();
        }
    };

    private View useAdTipsView = null;

    /**
     * Shows a 180x48dp tip in its own application window just above the use button, with its right
     * edge aligned to the button when the ball is on the right half. For example, at density 2
     * with the button at (900, 400) and 120 wide: x = 900 + 120 - 360 = 660 and y = 400 - 96 - 10
     * = 294. Any earlier tip is removed first so at most one is shown.
     */
    private void showUseTips() {
        try {
            hideUseTips();
            int tips = getLayoutIdByName("lg_v_floatball_ad_use_tips");
            @SuppressLint("InflateParams") View useAdView = LayoutInflater.from(mAct).inflate(tips, null);
            useAdTipsView = useAdView;
            View ll = useAdView.findViewById(getIdByName("lg_v_use_ad_tips_ll"));
            if (isOnRightHalf()) {
                ll.setBackgroundResource(getDrawableIdByName("lg_v_ad_use_tips_bg_right"));
                ll.setPadding(0, 0, 0, 0);
            }
            int width = dp2px(180);
            int height = dp2px(48);
            int location[] = new int[2];
            adVolumeUseView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (isOnRightHalf()) {
                x = x + adVolumeUseView.getWidth() - width;
            }
            y = y - height;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.x = x;
            params.y = y - dp2px(5);
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = width;
            params.height = height;
            params.format = PixelFormat.RGBA_8888;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Not focusable, so the tip does not take key input from the game.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            WindowManager windowManager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.addView(useAdView, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are swallowed; if removeView throws, useAdTipsView stays set and the next call tries
     * again.
     */
    private void hideUseTips() {
        try {
            WindowManager windowManager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null || useAdTipsView == null) {
                return;
            }
            windowManager.removeView(useAdTipsView);
            useAdTipsView = null;
        } catch (Throwable e) {
        }
    }

    /**
     * A call made while already in ad mode is ignored and keeps the earlier callback.
     */
    public void tryShowAdVolume(Context ctx, LGAdVolumeRewardCallBack callback) {
        VLog.d(getTag(), "tryShowAdVolumeInRewardVideoScene ");
        if (isInAdMode()) {
            VLog.d(getTag(), "已经是广告模式了");
            return;
        }
        rewardCallback = callback;
        enterAdMode();
    }

    private void collapseSector() {
        mRoot.setSlideEnabled(true);
        sectorLayout.collapse();
    }

    /**
     * No-op outside ad mode. It cancels the tips, animation and timers, hides both views, restores
     * the offsets added on entry and detaches the window. After 100ms it shows the ball,
     * reattaches and hides half 3 seconds later. Clearing rewardCallback makes any later use tap a
     * no-op.
     */
    public void exitAdMode() {
        if (!isInAdMode()) {
            return;
        }
        hideUseTips();
        releaseAnimator();
        collapseSector();
        mUiHandler.removeCallbacksAndMessages(null);
        mode = DisplayMode.NORMAL;
        sectorLayout.setVisibility(View.GONE);
        ballIcon.setVisibility(View.GONE);
        wlp.x += dp2px(HIDE_OFFSET_X);
        wlp.y += dp2px(HIDE_OFFSET_Y);
        detachView();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ballIcon.setVisibility(View.VISIBLE);
                attachView();
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideHalf(0);
                    }
                }, 3000);
            }
        }, 100);
        rewardCallback = null;
    }

    private Configuration configuration;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!autoOrientationRotate) {
            VLog.d("悬浮球不会自动旋转，返回");
            return;
        }
        VLog.d("悬浮球开始自动旋转");
        // The 200ms delay lets the new screen size settle before it is re-read. The window then
        // goes to the right limit for the current mode, centered at one third of the height; for
        // example, with a height of 1080 and a root 150 tall, y = 360 - 75 = 285.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScreenWidth = BaseFloatView.getScreenWidth(mAct);
                mScreenHeight = BaseFloatView.getScreenHeight(mAct);
                if (isInAdMode()) {
                    wlp.x = mScreenWidth - dp2px(106);
                } else {
                    wlp.x = mScreenWidth - mRoot.getMeasuredWidth() - dp2px(8);
                }
                wlp.y = mScreenHeight / 3 - mRoot.getMeasuredHeight() / 2;
                wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                updateView();
                hideHalfAfterDelayTime();
            }
        }, 200);
        // orientation发生改变后再动态更新configuration
        if (this.configuration.orientation != newConfig.orientation) {
            this.configuration = newConfig;
        }
    }
}
