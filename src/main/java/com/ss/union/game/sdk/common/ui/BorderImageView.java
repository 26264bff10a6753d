/*
 * Image view that draws a gray rounded border while it shows an image and drops the border once a
 * background is set.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.common.ui.roundedimageview.RoundedImageView;
import com.ss.union.game.sdk.common.util.UIUtils;

@Keep
public class BorderImageView extends RoundedImageView {

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every image setter shows the border before delegating and every background setter hides it,
     * so whichever kind was set last decides whether the border is drawn.
     */
    @Override
    public void setBackground(Drawable background) {
        hideBorder();
        super.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        hideBorder();
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        hideBorder();
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        hideBorder();
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        showBorder();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        showBorder();
        super.setImageDrawable(drawable);
    }


    @Override
    public void setImageResource(int resId) {
        showBorder();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        showBorder();
        super.setImageURI(uri);
    }


    public void showBorder() {
        // Clears the background through super so the overridden setBackgroundDrawable does not
        // call hideBorder and undo the border set below.
        super.setBackgroundDrawable(null);
        setBorderColor(Color.parseColor("#D4D4D4"));
        setBorderWidth(UIUtils.dip2Px(0.5f));
        setCornerRadius(UIUtils.dip2Px(6.0f));
        mutateBackground(true);
    }

    /**
     * Zeroes width and radius only; the border color stays as set, so the next showBorder restores
     * the same look.
     */
    public void hideBorder() {
        setBorderWidth(0.0f);
        setCornerRadius(0.0f);
    }

}
