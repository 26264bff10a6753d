/*
 * Decodes every frame of a GIF read from an InputStream into Android Bitmaps. read loads all bytes
 * and copies the header and global colour table, then walks the blocks up to the trailer.
 * Extensions are measured and skipped, except graphic control, which is kept for the next image.
 * decodeFrame turns each image block into a Bitmap, composited over a base frame and stored with
 * its delay for getFrame. Fields carry parse state between blocks, so an instance decodes one
 * stream at a time.
 */
package app.network.ss;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder
{
  /**
   * Logical screen size from header bytes 6-9, little-endian; composited frames use this size.
   */
  protected int width;
  
  protected int height;
  
  protected int disposalMethod = 0;
  
  /**
   * When the frame just decoded had disposal 3, the next frame is drawn over the one two back
   * instead of the last.
   */
  protected int previousDisposal = 0;
  
  protected int frameCount;
  
  /**
   * Pending delay in milliseconds for the next image; cleared after each one.
   */
  protected int delay = 0;

  /**
   * 0 after a full parse, 1 when the header lacks the GIF signature, 2 for a null stream.
   */
  protected int status;
  
  protected Bitmap currentFrame;
  
  protected Bitmap previousFrame;
  
  protected ArrayList<Frame> frames;

  /**
   * Not cleared after an image, so an image without its own control block reuses the last one,
   * including any packed-byte change decodeFrame made.
   */
  private GraphicControlBlock graphicControl;
  
  private ScreenDescriptor screen;
  
  private ImageBlock imageBlock;
  
  private int position = 0;

  @SuppressLint("NewApi")
  private Bitmap decodeFrame()
  {
    Bitmap previous = this.previousFrame;
    // Rebuild a single-frame GIF from the header, the control block and the image block
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      out.write(this.screen.data);

      if (this.graphicControl != null)
      {
        // Descriptor bytes 5-8 hold the image's width and height. When they differ from the screen
        // size and the packed byte's low bit is clear, that byte is rebuilt with the low bit set.
        if ((width != (imageBlock.data[5] & 0xFF) + ((imageBlock.data[6] & 0xFF) << 8))
            || (height != (imageBlock.data[7] & 0xFF) + ((imageBlock.data[8] & 0xFF) << 8))) {
          if ((this.graphicControl.data[3] & 0x01) == 0)
          {
            GraphicControlBlock control = this.graphicControl;
            control.data[3] = ((byte)Integer.parseInt(toHex(control.getDisposalMethod() | (control.data[3] & 0xE0) >> 5 | (control.data[3] & 0x2) >> 1 | 0x1), 16));
          }
        }
        out.write(this.graphicControl.data);
      }

      out.write(this.imageBlock.data);

      out.write(0x3B);

      out.flush();

      BitmapFactory.Options options = new BitmapFactory.Options();

      options.inMutable = true;

      options.inPreferredConfig = Bitmap.Config.RGB_565;

      BufferedInputStream input = new BufferedInputStream(new ByteArrayInputStream(out.toByteArray()));
      Bitmap decoded = BitmapFactory.decodeStream(input, null, options);

      // An undecodable block yields the previous frame unchanged, or null when there is none.
      if (decoded != null)
      {
        if (previous != null)
        {
          // Both bitmaps are drawn at the top-left of a screen-sized canvas, the new image over
          // the old.
          Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

          Canvas canvas = new Canvas(merged);

          canvas.drawBitmap(previous, 0.0F, 0.0F, null);

          canvas.drawBitmap(decoded, 0.0F, 0.0F, null);

          return merged;
        }

        return decoded;
      }
      if (previous != null)
      {
        return previous;
      }
      return null;
    }
    catch (IOException e) {
      e.printStackTrace();

      return null;
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Keeps exactly two upper-case hex digits: 7 gives 07, 0x1AB gives AB.
   */
  private static String toHex(int value)
  {
    String str = Integer.toHexString(value).toUpperCase();
    if (str.length() < 2)
      while (str.length() < 2)
        str = "0" + str;
    else if (str.length() > 2)
      str = str.substring(str.length() - 2);
    return str;
  }

  private static byte byteAt(byte[] bytes, int index)
    throws IOException
  {
    // This is used for the trailer test, so data that ends without a trailer raises IOException.
    if (index < 0 || index >= bytes.length) {
      throw new IOException();
    }
    return bytes[index];
  }

  /**
   * Buffers the whole stream in 1 KB chunks and closes it, so read closes the caller's stream.
   */
  private static byte[] readAll(InputStream in)
    throws IOException
  {
    byte[] buffer = new byte[1024];
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    try
    {
      while (true)
      {
        int len = in.read(buffer);

        if (len == -1) {
          break;
        }
        out.write(buffer, 0, len);
      }
    } finally {
      try
      {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return out.toByteArray();
  }

  public final int getFrameCount()
  {
    return this.frameCount;
  }

  /**
   * Resets parse results first, so each call decodes afresh. Bad or truncated data throws
   * IOException, wrapping any IndexOutOfBoundsException from the block classes.
   */
  public final int read(InputStream in)
    throws IOException
  {
    this.status = 0;
    this.frameCount = 0;
    this.frames = new ArrayList<Frame>();
    this.position = 0;

    if (in != null) {
      byte[] bytes = readAll(in);
      try {
        this.screen = new ScreenDescriptor(bytes, this.position);
      } catch (IndexOutOfBoundsException e) {
        throw new IOException(e);
      }
      // The header is measured before the signature check, so input shorter than the header throws
      // instead of returning 1.
      this.position += this.screen.length;
      this.width = ((this.screen.data[6] & 0xFF) + ((this.screen.data[7] & 0xFF) << 8));
      this.height = ((this.screen.data[8] & 0xFF) + ((this.screen.data[9] & 0xFF) << 8));

      if (!new String(this.screen.data, 0, 3).equals("GIF"))
      {
        return 1;
      }

      // 59 (';') is the GIF trailer
      while (byteAt(bytes, this.position) != 59)
      {
        try {
        if (bytes[this.position] == 44) {
          this.imageBlock = new ImageBlock(bytes, this.position);
          this.position +=this.imageBlock.length;
          this.frameCount += 1;
          // Trace: with frameCount 4, frames 0-2 exist and the base becomes getFrame(1); at
          // frameCount 1 or 2 the base is null.
          if ((this.previousDisposal > 0) && (this.previousDisposal == 3))
          {
            this.previousFrame = (this.frameCount - 2 > 0 ? getFrame(this.frameCount - 2 - 1) : null);
          }
          this.currentFrame = decodeFrame();
          this.frames.add(new Frame(this.currentFrame, this.delay));
          this.previousDisposal = this.disposalMethod;
          this.previousFrame = this.currentFrame;
          this.disposalMethod = 0;
          this.delay = 0;
          continue;
        }
 		// An extension's second byte picks its kind: -7 graphic control, -1 application, -2
 		// comment, 1 plain text. Any other label, or any other block byte, throws IOException.
 		if (bytes[this.position] == 33) {
          if (bytes[(this.position + 1)] == -7) {
            this.graphicControl = new GraphicControlBlock(bytes, this.position);
            this.position += this.graphicControl.length;
            this.disposalMethod = this.graphicControl.getDisposalMethod();

            if (this.disposalMethod == 0) {
              this.disposalMethod = 1;
            }
            // Control bytes 4-5 give hundredths of a second, little-endian; 0x0A,0x00 gives 100
            // ms.
            this.delay = (10 * ((this.graphicControl.data[4] & 0xFF) + ((this.graphicControl.data[5] & 0xFF) << 8)));
          } else if (bytes[this.position + 1] == -1) {
            this.position += new ApplicationBlock(bytes, this.position).length;
          } else if (bytes[this.position + 1] == -2) {
            this.position += new CommentBlock(bytes, this.position).length;
          } else if (bytes[this.position + 1] == 1) {
            this.position += new PlainTextBlock(bytes, this.position).length;
          }
          else {
            throw new IOException();
          }

        }
        else throw new IOException();
        } catch (IndexOutOfBoundsException e) {
          throw new IOException(e);
        }
 
      }
    }
    else
    {
      this.status = 2;
    }

    return this.status;
  }

  /**
   * The index wraps modulo the frame count, e.g. 5 with 3 frames gives frame 2; the stored bitmap
   * may itself be null.
   */
  public final Bitmap getFrame(int index)
  {
    if (this.frameCount > 0) {
      return this.frames.get(index % this.frameCount).bitmap;
    }

    return null;
  }

  /**
   * Application extension: 14 fixed bytes, then sub-blocks up to a zero-size terminator.
   */
  final class ApplicationBlock
  {
    public byte[] data;
    public int length = 14;

    public ApplicationBlock(byte[] src, int offset)
    {
      int cursor = this.length;
      // Each pass adds a size byte plus its sub-block; one 3-byte sub-block gives 14 + 1 + 3 + 1 =
      // 19.
      for (int skip = 0xFF & src[(offset + cursor)]; ; cursor = this.length)
      {
        cursor++;
        this.length = cursor;
        if (skip == 0)
        {
          this.data = new byte[this.length];
          System.arraycopy(src, offset, this.data, 0, this.length);
          return;
        }

        this.length += skip;
        skip = 0xFF & src[(offset + this.length)];
      }
    }
  }

  final class CommentBlock
  {
    public byte[] data;
    public int length = 2;

    public CommentBlock(byte[] src, int offset)
    {
      int cursor = this.length;
      for (int skip = 0xFF & src[(offset + cursor)]; ; cursor = this.length)
      {
        cursor++;
        this.length = cursor;
        if (skip == 0)
        {
          this.data = new byte[this.length];
          System.arraycopy(src, offset, this.data, 0, this.length);
          return;
        }

        this.length += skip;
        skip = 0xFF & src[(offset + this.length)];
      }
    }
  }

  final class GraphicControlBlock
  {
    public byte[] data;
    public int length = 8;

    public GraphicControlBlock(byte[] src, int offset)
    {
      this.data = new byte[this.length];
      System.arraycopy(src, offset, this.data, 0, this.length);
    }

    public final int getDisposalMethod()
    {
      return (0x1C & this.data[3]) >> 2;
    }
  }

  /**
   * Image descriptor of 10 bytes, an optional local colour table, the LZW code size byte and the
   * data sub-blocks, all copied into data.
   */
  final class ImageBlock
  {
    public byte[] data;
    public int length = 10;

    public ImageBlock(byte[] src, int offset)
    {
      boolean hasColorTable = (0x80 & src[(offset + 9)]) != 0;
      int colorTableBits = src[(offset + 9)] & 0x7;


      if (hasColorTable) {
        // The table takes 3 bytes per entry times 2^(n+1) entries; n = 7 adds 768.
        this.length = (int)(this.length + 3.0D * Math.pow(2.0D, 1 + colorTableBits));
      }

      // skip the LZW minimum code size byte
      this.length += 1;

      int cursor = this.length;

      int skip = 0xFF & src[(offset + cursor)];

      while (true)
      {
        this.length = cursor + 1;
        if (skip == 0) {
          this.data = new byte[this.length];
          System.arraycopy(src, offset, this.data, 0, this.length);
          return;
        }

        this.length += skip;
        cursor = this.length;
        skip = 0xFF & src[(offset + cursor)];
      }
    }
  }

  final class PlainTextBlock
  {
    public byte[] data;
    public int length = 15;

    public PlainTextBlock(byte[] src, int offset)
    {
      int cursor = this.length;
      for (int skip = 0xFF & src[(offset + cursor)]; ; cursor = this.length)
      {
        cursor++;
        this.length = cursor;
        if (skip == 0)
        {
          this.data = new byte[this.length];
          System.arraycopy(src, offset, this.data, 0, this.length);
          return;
        }

        this.length += skip;
        skip = 0xFF & src[(offset + this.length)];
      }
    }
  }

  /**
   * Header plus screen descriptor is 13 bytes, with the global colour table added when bit 7 of
   * byte 10 is set; n = 7 gives 781.
   */
  final class ScreenDescriptor
  {
    public byte[] data;
    public int length;

    public ScreenDescriptor(byte[] src, int offset)
    {
      boolean globalRGB = ((0x80 & src[(offset + 10)]) != 0);
      int sizeOfGlobalRGB = 0x7 & src[(offset + 10)];

      this.length = 13;

      if (globalRGB)
      {
        this.length = (int)(this.length + 3.0D * Math.pow(2.0D, 1 + sizeOfGlobalRGB));
      }

      this.data = new byte[this.length];

      System.arraycopy(src, offset, this.data, 0, this.length);
    }
  }

  static final class Frame
  {
    public Bitmap bitmap;
    public int delay;

    public Frame(Bitmap bitmap, int delay)
    {
      this.bitmap = bitmap;
      this.delay = delay;
    }
  }
}
