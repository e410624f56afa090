/*
 * Turns CameraX frames into upright bitmaps and cuts an enlarged face region out of them.
 * rotateProxyToBitmap reads the first plane as ARGB_8888 pixels, mirrors front-camera frames and
 * applies the frame's rotation. cropFaceRegion grows a FaceRect and clamps the result to the
 * source bitmap.
 */
package app.facecheck;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import com.brinovik.face.bean.FaceRect;

/**
 * help to crop, rotate and so on image
 */
public abstract class ImageUtils {



    @OptIn(markerClass = ExperimentalGetImage.class)
    public static Bitmap rotateProxyToBitmap(@NonNull
                    ImageProxy imageProxy,boolean isFrontalCamera) {


        // The image is only checked for null; the pixels are read from the proxy's planes.
        Image image = imageProxy.getImage();
        if (image == null) {
            return null;
        }

        // The first plane is copied as RGBA_8888 pixels
        Bitmap bitmapBuffer = Bitmap.createBitmap(
                imageProxy.getWidth(),
                imageProxy.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        // Bytes are copied as they are, so the frame's first plane is expected to hold 8888 RGBA
        // data.
        bitmapBuffer.copyPixelsFromBuffer(imageProxy.getPlanes()[0].getBuffer());

        Bitmap bitmap = bitmapBuffer;


        // Used to rotate the output media to match screen rotation
        Matrix matrix = new Matrix();
        int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();

        // The flip, followed by a shift of one width, mirrors the frame horizontally in place.
        // Mirroring reverses the turn direction, so 90 becomes 270 and 0 stays 0.
        if( isFrontalCamera ) {
            matrix.preScale(-1f, 1f);
            matrix.postTranslate(bitmap.getWidth(), 0f);
            rotationDegrees =( 360 - rotationDegrees )%360;
        }

        matrix.postRotate(rotationDegrees,bitmap.getWidth() / 2f,bitmap.getHeight() / 2f);

        // The output size is the bounding box of the transformed source, so a 90 or 270 degree
        // turn swaps width and height.
        return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true
        );

    }

    public static Bitmap cropFaceRegion( Bitmap origin ,FaceRect current ) {

        if(current == null || origin == null)
            return origin;

        float expandFactor = 1.2f; // 扩展比例
        float upShiftFactor = 0.5f; // 上移比例



        // Example: a 100x100 face at (200,300) grows to 120x120 and shifts up 60, so it is cropped
        // at (190,240) as 120 wide by 180 tall.
        int expandedWidth = (int)(current.width * expandFactor);
        int expandedHeight = (int)(current.height * expandFactor);

        int upShift = (int)(expandedHeight * upShiftFactor);
        int totalHeight = expandedHeight + upShift;
        // 计算扩展后的x和y（基于中心点，且y上移）
        int newX = current.x - (expandedWidth - current.width) / 2;
        int newY = current.y - upShift; // 上移

        // 确保坐标不越界
        int finalX = Math.max(0, newX);
        int finalY = Math.max(0, newY);

        // 确保宽度不越界
        if (finalX + expandedWidth > origin.getWidth()) {
            // A box past the right edge is slid left rather than narrowed. Only a box wider than
            // the image has its width cut to the image width, and its x is then clamped to 0
            // below.
            finalX = origin.getWidth() - expandedWidth;
            if (finalX < 0) {
                // 如果完全越界，调整宽度
                expandedWidth = origin.getWidth();
            }
        }

        // 确保高度不越界（使用totalHeight而不是expandedHeight）
        if (finalY + totalHeight > origin.getHeight()) {
            // Unlike the width, an overflow at the bottom trims the height and keeps the top in
            // place.
            totalHeight = origin.getHeight() - finalY;
            if (totalHeight < 0) {
                totalHeight = origin.getHeight();
            }
        }

        Bitmap adjustedFace = Bitmap.createBitmap(
                origin,   // 源图像
                Math.max(0, finalX),  // 左上角 x（确保不小于 0）
                Math.max(0, finalY),  // 左上角 y（确保不小于 0）
                expandedWidth,  // 调整后的宽度
                totalHeight     // 调整后的高度（总高度）
        );

        return adjustedFace;
    }




}
