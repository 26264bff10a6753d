/*
 * Exercises PictureSelector's two sources, the document picker and the camera, through a Recorder
 * callback that logs each event and whether it ran on the main looper. Each test answers the
 * started activity request through Robolectric's activity shadow, then idles the main looper until
 * the Recorder's latch opens. It then checks the copied file, the preview in the ImageView and the
 * compressed result. The static png and await helpers are also used by PictureHelperTest.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSelectorTest {
    private Activity activity;
    private ImageView view;

    @Before
    public void setUp() {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        // A fresh activity and ImageView per test, so a preview or a pending request from one test
        // cannot show up in another.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageView(activity);
    }

    /** A PNG of noise, side x side; 640 gives about 1.4 MB, over the 1024 KB threshold. */
    static byte[] png(int side) {
        int[] pixels = new int[side * side];
        // Seeding with the side makes every call for a given size return the same bytes, so the
        // size stays the same on every run. Noise resists PNG's compression, so the file stays
        // near its raw pixel size.
        Random random = new Random(side);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is forced to 0xFF, so every pixel is opaque.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper until the latch opens (10 s at most). */
    static void await(CountDownLatch latch) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms and idles the main looper in between, so callbacks posted there can
        // run and count the latch down.
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
        }
        // One more idle after the latch opens runs anything posted just after the final countDown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latch has a count of one and every ending callback counts it down: compressed, error,
     * load failed and compress failed. The first of these opens it. The file and error fields keep
     * the last value delivered.
     */
    static class Recorder extends PictureSelectCallback {
        final List<String> events = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        File selected;
        File compressed;
        Throwable error;

        private void record(String event) {
            // The suffix makes any callback off the main looper fail the plain-name equality
            // checks below.
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off main");
        }

        @Override
        public void onFileSelected(File file) {
            selected = file;
            record("selected");
        }

        @Override
        public void onImageLoaded() {
            record("loaded");
        }

        @Override
        public void onCompressStart() {
            record("start");
        }

        @Override
        public void onCompressed(File file) {
            compressed = file;
            record("compressed");
            done.countDown();
        }

        @Override
        public void onError(String message, Throwable cause) {
            error = cause;
            record("error");
            done.countDown();
        }

        @Override
        public void onLoadFailed(Throwable cause) {
            record("load failed");
            done.countDown();
        }

        @Override
        public void onCompressFailed(Throwable cause) {
            record("compress failed");
            done.countDown();
        }
    }

    @Test
    public void pickFromGalleryCopiesShowsAndCompressesCancelGivesError() throws Exception {
        final byte[] png = png(640);
        Uri picked = Uri.parse("content://media.test/images/1");
        // The supplier makes a new stream for each open, so every read of the URI gets the full
        // PNG from its start.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        Recorder recorder = new Recorder();
        PictureSelector.from(view).addCallback(recorder).pickFromGallery();
        // Idles so the picker request is actually started before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        await(recorder.done);

        // The copy and the preview run side by side: both come before the compression.
        assertEquals(new HashSet<>(Arrays.asList("selected", "loaded")), new HashSet<>(recorder.events.subList(0, 2)));
        assertEquals(Arrays.asList("start", "compressed"), recorder.events.subList(2, recorder.events.size()));
        assertEquals(PictureHelper.getImageDir(activity), recorder.selected.getParentFile());
        // The copy in the image folder is byte for byte the picked content.
        assertArrayEquals(png, Files.readAllBytes(recorder.selected.toPath()));
        assertEquals(640, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(PictureHelper.getCompressDir(activity), recorder.compressed.getParentFile());
        assertTrue(recorder.compressed.length() < recorder.selected.length());

        Recorder cancelled = new Recorder();
        PictureSelector.from(view).addCallback(cancelled).pickFromGallery();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result carries no data intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        await(cancelled.done);
        // Only the error arrives: no copy, no preview and no compression.
        assertEquals(Arrays.asList("error"), cancelled.events);
        assertTrue(cancelled.error instanceof PictureSelector.PictureSelectException);
    }

    @Test
    public void takePhotoHandsTheCameraAProviderUriAndShowsAndCompressesThePhoto() throws Exception {
        // The capture intent resolves only to this system-flagged camera, and the request checked
        // below must target it by class name.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Recorder recorder = new Recorder();
        PictureSelector.from(view).addCallback(recorder).takePhoto();
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.Camera", request.getComponent().getClassName());
        // The output is a content URI from the app's file provider, not a file path.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.u14.hudun.LGCommonFileProvider", output.getAuthority());
        // The camera writes the photo through the provider.
        byte[] png = png(640);
        // Writing through the content resolver lands the bytes in the file behind the provider
        // URI, as a camera app would.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(png);
        }
        // No data intent is needed, because the photo is read from the output file already
        // written.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        await(recorder.done);

        // Unlike the gallery pick, the camera path delivers its events in this one fixed order.
        assertEquals(Arrays.asList("selected", "loaded", "start", "compressed"), recorder.events);
        assertEquals(PictureHelper.getImageDir(activity), recorder.selected.getParentFile());
        assertArrayEquals(png, Files.readAllBytes(recorder.selected.toPath()));
        assertEquals(640, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(PictureHelper.getCompressDir(activity), recorder.compressed.getParentFile());
    }

    @Test
    public void twoGalleryPicksOnOneSelectorCompressOnceEach() throws Exception {
        final byte[] png = png(640);
        Uri picked = Uri.parse("content://media.test/images/2");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        Recorder recorder = new Recorder();
        PictureSelector selector = PictureSelector.from(view).addCallback(recorder);
        // One selector is reused for both picks, so both picks report to the same Recorder and its
        // single latch is useless after the first pick. Each round therefore waits on event counts
        // instead.
        for (int pick = 1; pick <= 2; pick++) {
            selector.pickFromGallery();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            long deadline = System.currentTimeMillis() + 10_000;
            // Loops until this pick's selected, loaded and compressed events have all been heard,
            // idling the main looper and sleeping so background work can progress.
            while (Collections.frequency(recorder.events, "compressed") < pick || Collections.frequency(recorder.events, "selected") < pick
                    || Collections.frequency(recorder.events, "loaded") < pick) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("timed out", System.currentTimeMillis() < deadline);
                Thread.sleep(10);
            }
        }
        // Exactly two starts shows the first pick is not compressed again when the second result
        // arrives.
        assertEquals(2, Collections.frequency(recorder.events, "start"));
        assertEquals(2, Collections.frequency(recorder.events, "compressed"));
        // The second compression waits for the second copy and preview.
        assertEquals(new HashSet<>(Arrays.asList("selected", "loaded")), new HashSet<>(recorder.events.subList(4, 6)));
    }
}
