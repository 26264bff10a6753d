package app.network.ss;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
    /** A 1x1 GIF with a red-and-blue colour table and two frames: red for 100 ms, then blue for 200 ms. */
    private static byte[] twoFrameGif() {
        // Delays are in hundredths of a second: 10 gives 100 ms, 20 gives 200 ms.
        return gif(1, 0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 0x01, 0,
                0x21, 0xF9, 4, 0, 20, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 0x01, 0);
    }

    private static byte[] gif(int width, int... frames) {
        // 19 header bytes, then the frames, then one trailer byte.
        int[] b = new int[19 + frames.length + 1];
        int[] header = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0xFF, 0, 0, 0, 0, 0xFF};
        System.arraycopy(header, 0, b, 0, 19);
        // Byte 6 is the low byte of the screen width, so widths above 255 don't fit.
        b[6] = width;
        System.arraycopy(frames, 0, b, 19, frames.length);
        // 0x3B is the GIF trailer.
        b[b.length - 1] = 0x3B;
        byte[] bytes = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            // The cast keeps the low 8 bits, so 0xFF becomes the byte -1.
            bytes[i] = (byte) b[i];
        }
        return bytes;
    }

    @Test
    public void readsFramesAndDelaysAndRejectsOtherInput() throws Exception {
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new ByteArrayInputStream(twoFrameGif())));
        assertEquals(2, decoder.getFrameCount());
        assertEquals(100, decoder.frames.get(0).delay);
        assertEquals(200, decoder.frames.get(1).delay);
        assertEquals(Color.RED, decoder.getFrame(0).getPixel(0, 0));
        assertEquals(Color.BLUE, decoder.getFrame(1).getPixel(0, 0));

        // read answers 1 for input that is no GIF and 2 for no stream.
        assertEquals(1, new GifDecoder().read(new ByteArrayInputStream("PNG is not a GIF".getBytes())));
        assertEquals(2, new GifDecoder().read(null));
    }

    @Test
    public void oneDecoderReadsEachGifItIsGiven() throws Exception {
        byte[] two = twoFrameGif();
        // The header and the first frame alone, then the trailer.
        byte[] one = Arrays.copyOf(two, 43);
        one[42] = 0x3B;
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new ByteArrayInputStream(two)));
        assertEquals(2, decoder.getFrameCount());
        // A second read replaces the frames instead of adding to them.
        assertEquals(0, decoder.read(new ByteArrayInputStream(one)));
        assertEquals(1, decoder.getFrameCount());
        assertEquals(Color.RED, decoder.getFrame(0).getPixel(0, 0));
    }

    @Test
    public void aFrameAfterRestoreToPreviousDrawsOverTheFrameBeforeIt() throws Exception {
        // On a 2x1 screen: red, then blue to be undone (disposal 3), then one blue pixel at the left.
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new ByteArrayInputStream(gif(2,
                0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x04, 0x0A, 0,
                0x21, 0xF9, 4, 0x0C, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x4C, 0x0A, 0,
                0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 0x01, 0))));
        assertEquals(3, decoder.getFrameCount());
        // Frame 1 shows blue at the right pixel.
        assertEquals(Color.BLUE, decoder.getFrame(1).getPixel(1, 0));
        // After disposal 3, frame 2 is drawn over frame 0, so the right pixel is red again.
        assertEquals(Color.RED, decoder.getFrame(2).getPixel(1, 0));
    }
}
