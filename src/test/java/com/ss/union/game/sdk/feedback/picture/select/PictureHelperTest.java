/*
 * Drives the picture helper end to end on real files: loading into an ImageView with a
 * placeholder, a load that fails with a listener attached, compressing three inputs, and clearing
 * the image and compression folders. The test writes its own PNGs into the image folder first, so
 * every step reads bytes from disk. Loads and compressions finish later than the calls that start
 * them, so the test waits on latches or polled conditions before each check.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.u14.hudun.R;
import com.ss.union.game.sdk.core.glide.load.DataSource;
import com.ss.union.game.sdk.core.glide.load.engine.GlideException;
import com.ss.union.game.sdk.core.glide.request.RequestListener;
import com.ss.union.game.sdk.core.glide.request.target.Target;
import com.ss.union.game.sdk.core.luban.OnCompressListener;

import org.cocos2dx.javascript.GameStarter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureHelperTest {
    @Test
    public void loadsWithThePlaceholderCompressesBigNonGifFilesAndClearsTheCache() throws Exception {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = PictureHelper.getImageDir(activity);
        dir.mkdirs();
        // 640 pixels of noise give a PNG above the 1024 KB threshold. The same bytes go under a
        // .png and a .gif name, so the unchanged .gif result shows the GIF check goes by the file
        // name, not the content.
        byte[] big = PictureSelectorTest.png(640);
        File bigPng = new File(dir, "big.png");
        File bigGif = new File(dir, "big.gif");
        File small = new File(dir, "small.png");
        Files.write(bigPng.toPath(), big);
        Files.write(bigGif.toPath(), big);
        // 16 x 16 stays far under the threshold, so this file is expected back untouched.
        Files.write(small.toPath(), PictureSelectorTest.png(16));

        // The placeholder shows at once, the image once decoded.
        ImageView view = new ImageView(activity);
        PictureHelper.loadImage(view, small.getAbsolutePath());
        // Checked before anything is idled, so the placeholder must be set during the call itself.
        assertEquals(R.drawable.lg_feedback_placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
        GameStarter.idleUntil(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.lg_feedback_placeholder);
        // A width of 16 proves the decoded file replaced the placeholder.
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // A file that can't be read ends in the error drawable, and the listener hears why.
        final List<Object> failures = new ArrayList<>();
        final CountDownLatch failed = new CountDownLatch(1);
        // Both callbacks return false, so the request still applies its own drawable to the view.
        // onResourceReady also counts down, so an unexpected success opens the latch at once and
        // then fails the size check instead of waiting out the timeout.
        PictureHelper.loadImageRequest(view, new File(dir, "missing.png").getAbsolutePath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failures.add(e);
                failed.countDown();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                failed.countDown();
                return false;
            }
        }).into(view);
        // Wipes the drawable that into() put up, so the resource id checked afterwards can only
        // come from the drawable set when the load failed, which uses the placeholder resource.
        view.setImageDrawable(null);
        PictureSelectorTest.await(failed);
        assertEquals(1, failures.size());
        assertEquals(R.drawable.lg_feedback_placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());

        // Only a file over 1024 KB that isn't a GIF is re-encoded, into lgCompress.
        final File[] results = new File[3];
        final CountDownLatch compressed = new CountDownLatch(3);
        File[] inputs = {bigPng, bigGif, small};
        for (int i = 0; i < inputs.length; i++) {
            final int index = i;
            PictureHelper.compressImage(activity, inputs[i], new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    results[index] = file;
                    compressed.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    compressed.countDown();
                }
            });
        }
        PictureSelectorTest.await(compressed);
        File compressDir = PictureHelper.getCompressDir(activity);
        // The big PNG comes back as a new, smaller file inside the compression folder.
        assertEquals(compressDir, results[0].getParentFile());
        assertTrue(results[0].length() < bigPng.length());
        // The GIF and the small file come back as the same paths that went in.
        assertEquals(bigGif, results[1]);
        assertEquals(small, results[2]);

        // The folders are removed later rather than during this call, hence the polled wait below.
        PictureHelper.clearCache();
        // getExternalFilesDir makes the folder again, so the files looked up above are watched.
        GameStarter.idleUntil(() -> !dir.exists() && !compressDir.exists());
    }
}
