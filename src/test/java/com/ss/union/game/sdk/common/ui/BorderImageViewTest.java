/*
 * Checks that BorderImageView draws a grey rounded border only while it shows an image and has no
 * background. Setting a background drawable or a background colour clears the border width and
 * corner radius. Setting an image drawable again restores them.
 */
package com.ss.union.game.sdk.common.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BorderImageViewTest {
    @Test
    public void borderWithAnImageNoneWithABackground() {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        // The border width and radius are expected in pixels. With a density of 2, the 0.5 width
        // becomes 1px and the 6 radius becomes 12px.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        BorderImageView view = new BorderImageView(RuntimeEnvironment.getApplication());

        view.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(0.5f * density, view.getBorderWidth(), 0.001f);
        assertEquals(6f * density, view.getCornerRadius(), 0.001f);
        assertEquals(Color.parseColor("#D4D4D4"), view.getBorderColor());

        // Any background, here a ColorDrawable, drops both the width and the radius to exactly 0.
        view.setBackground(new ColorDrawable(Color.RED));
        assertEquals(0f, view.getBorderWidth(), 0f);
        assertEquals(0f, view.getCornerRadius(), 0f);

        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        assertEquals(0.5f * density, view.getBorderWidth(), 0.001f);
        // setBackgroundColor clears the border just as setBackground does.
        view.setBackgroundColor(Color.GREEN);
        assertEquals(0f, view.getBorderWidth(), 0f);
    }
}
