/*
 * Crops a bitmap around the largest face box, turns a camera frame into an upright Bitmap, and
 * saves a Bitmap as a JPEG in the shared Pictures collection. cropMax is static and stands alone.
 * imageToBitmap and saveImageToGallery are instance methods, and they can be chained so that a
 * converted frame is then stored.
 */
package com.brinovik.face.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.camera.core.ImageProxy;

import com.brinovik.face.bean.FaceRect;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ImageHandler {
    /**
     * Multiplies the face box's width and height, so each side grows by 10% of the box size before
     * the top margin is added.
     */
    private static final float SCAL = 1.2f;
    private static final float TOP_OFFSET_PERCENTAGE = 0.5f; // 该值在0到1之间，控制裁剪区域上方的留白比例

    /**
     * Returns the input bitmap unchanged when there are no boxes. Otherwise it returns a new
     * bitmap cut from the largest box, widened, with room added above it.
     */
    public static Bitmap cropMax(Bitmap bitmap, FaceRect[] rects) {
        if (rects == null || rects.length == 0)
            return bitmap;

        FaceRect maxRect = rects[0];
        double maxArea = -1;

        if (bitmap == null)
            return null;

        // The comparison is strict, so on equal areas the earliest box in the array wins.
        for (FaceRect rect : rects) {
            double area = rect.width * rect.height;

            if (area > maxArea) {
                maxArea = area;
                maxRect = rect;
            }
        }

        if (maxRect == null)
            return bitmap;

        // 根据缩放因子计算新的裁剪尺寸
        int newWidth = (int) (maxRect.width * SCAL);
        int newHeight = (int) (maxRect.height * SCAL);

        // 调整裁剪区域，使得人脸框稍微偏向底部
        int topOffset = (int) (newHeight * TOP_OFFSET_PERCENTAGE); // 上方留白
        // Example: a box at x=100, y=200 with size 100×100 gives 120×120, then topOffset 60 and
        // height 180. The crop starts at x=90, y=140, so the face sits in the lower part of the
        // crop.
        newHeight += topOffset; // 增加裁剪区域的高度以包含上方的留白

        // 确保裁剪后的区域不会超出图像边界
        int x = Math.max(0, maxRect.x - (newWidth - maxRect.width) / 2);
        int y = Math.max(0, maxRect.y - topOffset); // 上方开始位置需要减去留白的偏移量

        // When the crop passes the right edge, it is shifted left to end at that edge. If the
        // bitmap is narrower than the crop, the width shrinks to the bitmap width and the negative
        // x is clamped to 0 below.
        if (x + newWidth > bitmap.getWidth()) {
            x = bitmap.getWidth() - newWidth;
            if (x < 0) {
                newWidth = bitmap.getWidth();
            }
        }

        // Past the bottom edge, the height is trimmed so the crop ends exactly at the bitmap's
        // last row.
        if (y + newHeight > bitmap.getHeight()) {
            newHeight = bitmap.getHeight() - y;
            if (newHeight < 0) {
                newHeight = bitmap.getHeight();
            }
        }

        // 执行裁剪
        return Bitmap.createBitmap(bitmap, Math.max(0, x), Math.max(0, y), newWidth, newHeight);
    }


    public Bitmap imageToBitmap(ImageProxy image, boolean isFrontFacing) {
        Image img = image.getImage();
        if (img == null)
            return null;

        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // Plane 0 must hold packed 32-bit pixels for width×height, because copyPixelsFromBuffer
        // reads them as ARGB_8888 and fails if the buffer is too small.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        bitmap.copyPixelsFromBuffer(buffer);

        Matrix matrix = new Matrix();

        // 获取图像信息中的旋转角度
        int rotationDegrees = image.getImageInfo().getRotationDegrees();

        // For a mirrored frame the rotation direction flips, so 90 becomes 270, while 0 stays 0
        // through the modulo.
        if (isFrontFacing) {
            // 前置摄像头需要镜像翻转
            matrix.preScale(-1.0f, 1.0f); // 水平翻转
            // After preScale(-1) maps x to -x, this shift maps it to width - x, which keeps the
            // flipped content in the bitmap's coordinate range.
            matrix.postTranslate(bitmap.getWidth(), 0);

            // 计算镜像后的旋转角度
            rotationDegrees = (360 - rotationDegrees) % 360;
        }

        // 根据旋转角度设置旋转
        matrix.postRotate(rotationDegrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

        // 创建旋转后的Bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The name comes from the current time in milliseconds, so two saves in the same millisecond
     * get the same display name.
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // On Android 10 and up the folder is given as a relative path. Older versions take an
        // absolute file path in the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DATA, new File(directory, fileName).getAbsolutePath());
        }

        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } catch (IOException e) {
            // Write errors are only printed. The caller gets no signal that the save failed.
            e.printStackTrace();
        }
    }
}
