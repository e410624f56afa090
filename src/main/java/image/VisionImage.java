package image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_vision_common.j9_2;
import com.google.android.gms.internal.mlkit_vision_common.l9_2;

import common.Checks;

import java.nio.ByteBuffer;

import detect.DetectableImage;

/** Represents an image object used for vision detection. */
public class VisionImage implements DetectableImage {
  /**
   * Exactly one of bitmap and buffer is set, depending on which factory built the image; the other
   * stays null.
   */
  private volatile Bitmap bitmap;

  private final Matrix transform;

  private final int width;

  private final int height;

  private final int rotationDegrees;

  private final int format;

  private volatile ByteBuffer buffer;

  private VisionImage( Bitmap bitmap, int rotationDegrees) {
    this.bitmap = (Bitmap)Checks.checkNotNull(bitmap);
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();

    this.rotationDegrees = rotationDegrees;
    // -1 marks a bitmap-backed image; the same -1 is logged as its format.
    this.format = -1;
    this.transform = null;
  }

  private VisionImage( ByteBuffer byteBuffer,
      int width,
      int height,
      int rotationDegrees,
      int imageFormat) {
    // Only NV21 (17) and YV12 (842094169) are accepted.
    boolean isSupportImageFormat = (imageFormat == ImageFormat.NV21) || (imageFormat == 842094169);

    if (imageFormat == 17) {
      isSupportImageFormat = true;
      imageFormat = ImageFormat.NV21;
    }

    Checks.checkArgument(isSupportImageFormat);
    this.buffer = (ByteBuffer)Checks.checkNotNull(byteBuffer);

    // The buffer must hold more than width*height bytes, so 640x480 needs a limit above 307200; a
    // full NV21 or YV12 frame of that size is 460800 bytes.
    Checks.checkArgumentWithMessage(
        byteBuffer.limit() > width * height,
        "Image dimension, ByteBuffer size and format don't match. "
            + "Please check if the ByteBuffer is in the decalred format.");

    // Rewinding sets the position back to 0 without changing the limit, so reading starts at the
    // first byte.
    byteBuffer.rewind();

    this.width = width;
    this.height = height;

    this.rotationDegrees = rotationDegrees;
    this.format = imageFormat;
    this.transform = null;
  }

  /**
   * Creates an image from a bitmap.
   *
   * @param bitmap The bitmap used for the image data.
   * @param rotationDegrees The rotation degrees.
   * @return The image
   */
  public static VisionImage fromBitmap( Bitmap bitmap, int rotationDegrees) {
    // Milliseconds since boot serve as the logged id; images created within the same millisecond
    // share it.
    long uniqueId = SystemClock.elapsedRealtime();
    VisionImage inputImage = new VisionImage(bitmap, rotationDegrees);
    // Logging happens only after the constructor accepts the input; source type 1 marks bitmaps
    // and 3 byte buffers, and height is passed before width.
    logCreation(-1, 1, uniqueId, bitmap.getHeight(), bitmap.getWidth(),
            bitmap.getAllocationByteCount(), rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an image from a byte buffer.
   *
   * @param byteBuffer The raw data of the image.
   * @param width The width of the image.
   * @param height The height of the image.
   * @param rotationDegrees The rotation degrees.
   * @param imageFormat The format, NV21 or YV12 as defined in {@link ImageFormat}.
   * @return The image.
   */
  public static VisionImage fromByteBuffer( ByteBuffer byteBuffer,
      int width,
      int height,
      int rotationDegrees,
      int imageFormat) {
    long uniqueId = SystemClock.elapsedRealtime();
    VisionImage inputImage = new VisionImage(byteBuffer, width, height, rotationDegrees, imageFormat);
    logCreation(imageFormat, 3, uniqueId, height, width, byteBuffer.limit(), rotationDegrees);
    return inputImage;
  }

  private static void logCreation(int format,
      int inputImageSourceType,
      long uniqueId,
      int height,
      int width,
      int size,
      int rotation) {
    l9_2.a(j9_2.b("vision-common"), format, inputImageSourceType, uniqueId, height, width, size, rotation);
  }

  /**
   * Gets the bitmap object.
   *
   * @return The bitmap image, or null if the image was created from a byte buffer.
   */
  public  Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Gets the byte buffer object.
   *
   * @return The byte buffer, or null if the image was created from a bitmap.
   */
  public  ByteBuffer getByteBuffer() {
    return buffer;
  }

  /** Gets the transformation {@link Matrix}; always null here. */
  public  Matrix getTransformationMatrix() {
    return transform;
  }

  public int getFormat() {
    return format;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Always null, as are the planes; this image never wraps a media Image.
   */
  public  Image getMediaImage() {
    return null;
  }

  public  Image.Plane[] getPlanes() {
    return null;
  }

  public int getRotationDegrees() {
    return rotationDegrees;
  }

  public int getWidth() {
    return width;
  }
}
