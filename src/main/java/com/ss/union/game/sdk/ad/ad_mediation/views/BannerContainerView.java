/*
 * FrameLayout container for banner ads that pushes a stored left and top margin into its own
 * layout params. It also calls a registered callback once its last child is removed. setMargins
 * must run before the layout params are applied, because the margins are written only inside
 * setLayoutParams.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BannerContainerView extends FrameLayout {

    private int topMargin;
    private int leftMargin;

    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RemoveCallback removeCallback;

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The callback is cleared after it fires, so it runs once per registration. Later empty
        // states stay silent until setRemoveCallback is called again.
        if (getChildCount() <= 0) {
            if (removeCallback != null) {
                removeCallback.onEmpty();
                removeCallback = null;
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // When both stored margins are 0, the params pass through untouched, so margins already in
        // them are kept.
        if (leftMargin != 0 || topMargin != 0) {
            // Params that are not MarginLayoutParams cannot hold margins and are applied as given.
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).topMargin = topMargin;
                ((MarginLayoutParams) params).leftMargin = leftMargin;
            }
        }
        super.setLayoutParams(params);
    }

    public BannerContainerView setMargins(int left, int top) {
        this.leftMargin = left;
        this.topMargin = top;
        return this;
    }

    public BannerContainerView setRemoveCallback(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
        return this;
    }

    /**
     * 所有子 View 被移除后回调一次
     */
    public interface RemoveCallback {
        void onEmpty();
    }
}
