// Small working replacement for the rounded-image-view library the SDK carries under its own
// package: an ImageView drawn with rounded corners and a border.
package com.ss.union.game.sdk.common.ui.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private float borderWidth;
    private boolean mutateBackground;

    /**
     * Only this three-argument constructor exists in this stub, and attrs reaches only ImageView.
     * The RoundedImageView library also has one- and two-argument constructors and reads its
     * corner, border and background attributes from attrs. Here the radius and width start at 0
     * and the border black until set.
     */
    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    /**
     * Whether the background is rounded and bordered too, not only the image.
     */
    public void mutateBackground(boolean mutate) {
        mutateBackground = mutate;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mutateBackground) {
            drawRounded(canvas, () -> super.draw(canvas));
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mutateBackground) {
            super.onDraw(canvas);
        } else {
            drawRounded(canvas, () -> super.onDraw(canvas));
        }
    }

    private void drawRounded(Canvas canvas, Runnable draw) {
        int save = canvas.save();
        canvas.clipPath(roundedBounds());
        draw.run();
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    private Path roundedBounds() {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        return clip;
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            float half = borderWidth / 2;
            bounds.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
