/*
 * A FrameLayout whose children, apart from the main view, are items moved by translation along an
 * arc with a radius of 1.25 times the main view's height. toggle animates a fraction from 0 to 1
 * or back over 250 ms, and every frame calls place; collapse jumps straight to 0. expanded is set
 * when an animation starts and the listener is told when it ends, and the items are hidden
 * whenever the menu ends up collapsed. setMainView must be called before anything places items,
 * because place reads the main view's height.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that fans its items out of the main view along an arc toward the screen's centre (to the
 * left when the direction is right), and gathers them back behind it.
 */
public class SectorFrameLayout extends FrameLayout {
    private static final long DURATION_MS = 250;
    /**
     * The total angle the items cover, a quarter turn, running from -45° (upward) to +45°
     * (downward) around the horizontal.
     */
    private static final double SPREAD = Math.PI / 2;

    public interface ToggleListener {
        void onExpand();

        void onCollapse();
    }

    private View mainView;
    private boolean directionRight;
    private boolean expanded;
    private ToggleListener toggleListener;
    private ValueAnimator animator;

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public void setToggleListener(ToggleListener listener) {
        toggleListener = listener;
    }

    /** Puts the main view, and the items behind it, on the side of the screen edge. */
    public void setDirectionRight(boolean right) {
        directionRight = right;
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            // Gravity pins every child, the main view and the items alike, to the vertical centre
            // of the chosen edge. An open menu is placed again so its items mirror to the new
            // side.
            params.gravity = Gravity.CENTER_VERTICAL | (right ? Gravity.END : Gravity.START);
        }
        requestLayout();
        if (expanded) {
            place(1f);
        }
    }

    public void toggle() {
        if (expanded) {
            animateTo(false);
        } else {
            animateTo(true);
        }
    }

    /** Gathers the items at once. */
    public void collapse() {
        stop();
        place(0f);
        // The listener is told only if the menu was open, so collapsing a closed menu is silent.
        if (expanded) {
            expanded = false;
            notifyToggled();
        }
    }

    private void animateTo(final boolean expand) {
        stop();
        // expanded flips at once, so a second toggle during an animation starts the opposite
        // animation from its own end value, not from the current position.
        expanded = expand;
        // Items are made visible before a collapse too, so they can be seen moving back in.
        setItemsVisible(true);
        animator = expand ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                place((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                notifyToggled();
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel would otherwise fire
            // onAnimationEnd and report a toggle that never finished.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void notifyToggled() {
        if (!expanded) {
            setItemsVisible(false);
        }
        if (toggleListener != null) {
            if (expanded) {
                toggleListener.onExpand();
            } else {
                toggleListener.onCollapse();
            }
        }
    }

    private List<View> items() {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainView) {
                items.add(getChildAt(i));
            }
        }
        return items;
    }

    private void setItemsVisible(boolean visible) {
        for (View item : items()) {
            item.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Places the items at the fraction of their way out along the arc. */
    private void place(float fraction) {
        List<View> items = items();
        float radius = mainView.getHeight() * 1.25f;
        for (int i = 0; i < items.size(); i++) {
            // Items are spread evenly over the arc. For example, three items get -45°, 0° and
            // +45°, and a single item sits at 0°, straight out sideways.
            double angle = items.size() == 1 ? 0 : -SPREAD / 2 + SPREAD * i / (items.size() - 1);
            // At fraction 1, a main view 100 px high gives a radius of 125, so the middle item
            // moves 125 px sideways. dx is negated on the right edge so the items fan inward.
            float dx = (float) (Math.cos(angle) * radius) * fraction;
            items.get(i).setTranslationX(directionRight ? -dx : dx);
            items.get(i).setTranslationY((float) (Math.sin(angle) * radius) * fraction);
        }
    }
}
