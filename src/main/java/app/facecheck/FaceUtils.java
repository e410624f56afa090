package app.facecheck;

import android.graphics.Bitmap;

import app.base.LogHelper;
import com.brinovik.face.bean.FaceRect;
import com.brinovik.face.bean.LargestFaceResult;
import com.google.mlkit.vision.face.Face;

import java.util.List;

/**
 * help to do some face related stuff
 */
public abstract class FaceUtils {
    private static final String TAG = "FaceUtils";


    //在isBrightnessOk会调用到
    private static float averageBrightness(Bitmap bitmap) {
        if(bitmap.isRecycled())
            return 0;

        int samples = 1000;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 检查图像尺寸是否有效
        if (width <= 0 || height <= 0) {
            return 0; // 防止除以零或无效图像
        }

        int step = Math.max(1, (int) Math.sqrt((width * height) / (double) samples)); // 确保步长大于或等于 1（避免步长为 0）

        long sum = 0;
        int count = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int color = bitmap.getPixel(x, y);
                // 颜色通道分离
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                // 灰度计算
                float firstBrightness = 0.299f * r + 0.587f * g + 0.114f * b;
                sum = (long) (sum + firstBrightness);
                count++;
            }
        }
        if (count > 0) {
            return (float) sum / count;
        } else {
            return 0;
        }

    }



    /**
     * 从给定的 FaceLandmarks 和 FaceRect 列表中提取面积最大的人脸数据。
     *
     * 该方法会遍历所有人脸，计算每个人脸区域的面积，并返回面积最大的一组人脸特征点
     * （FaceLandmarks）和边界框（FaceRect）。如果输入列表为空或两者大小不一致，则返回 null。
     *
     * @param landmarks 人脸特征点数据列表，每个元素表示一个人脸的关键点信息
     * @param faceRects 人脸边界框列表，与 landmarks 中的人脸一一对应
     * @return 一个 LargestFaceResult 对象，包含面积最大的人脸的特征点和边界框；
     *                如果输入无效（如其中一个为 null 或长度不匹配），则返回 null
     */
    public static LargestFaceResult findLargestFace(List<Face> landmarks, List<FaceRect> faceRects) {

        // 检查 landmarks 和 faceRects 是否为 null
        if (landmarks == null || faceRects == null) {
            return null;
        }

        // 检查两个列表的大小是否一致
        if (landmarks.size() != faceRects.size()) {
            return null;
        }

        long largestFaceArea = 0;
        int largestFaceIndex = -1;

        for (int i = 0; i < landmarks.size(); i++) {
            FaceRect face = faceRects.get(i);
            long tempFaceArea = (long) face.width * face.height;
            if (tempFaceArea > largestFaceArea) {
                largestFaceArea = tempFaceArea;
                largestFaceIndex = i;
            }
        }

        // 如果没有找到人脸，返回 null
        if (largestFaceIndex == -1) {
            return null;
        }

        // 返回包含最大人脸特征点和矩形框的结果
        return new LargestFaceResult(landmarks.get(largestFaceIndex), faceRects.get(largestFaceIndex));
    }


    /**
     * 判断图像亮度是否在合理范围内。
     *
     * 该方法通过计算图像的平均亮度值，并将其与预设的最小和最大亮度阈值进行比较，
     * 以判断当前图像的亮度是否处于可接受的范围内。主要用于人脸检测或图像处理前的预判断。
     *
     * @param bitmap 待分析的图像对象（Bitmap）
     * @return 如果图像的平均亮度值在 30（含）与 220（含）之间，返回 true；
     *         否则返回 false
     */
    public static boolean isBrightnessOk(Bitmap bitmap) {

        float actualBrightness = averageBrightness(bitmap);
        return actualBrightness >= 30.0f
                && actualBrightness <= 220.0f;
    }


    /**
     * 判断给定的面部特征点是否包含了所有必需的关键点。
     *
     * 该方法检查 Face 对象中是否包含了四个必须的面部特征点索引（4、10、6、0）。
     * 只有当这些关键点都存在时，才认为面部检测结果有效。
     *
     * @param landmarks 表示人脸特征点集合的对象
     * @return 如果所有必需的关键点都存在，则返回 true；否则返回 false
     */
    public static boolean hasRequiredLandmarks(Face landmarks) {

        return landmarks.getLandmark(4) != null && landmarks.getLandmark(10) != null
                && landmarks.getLandmark(6) != null && landmarks.getLandmark(0) != null;
    }


    /**
     * 判断人脸矩形区域是否完全位于图像内部，不接近边缘。
     *
     * @param face FaceRect 对象（可能为 null）
     * @param bitmapWidth 图像宽度（像素）
     * @param bitmapHeight 图像高度（像素）
     * @return 如果人脸存在且完全位于安全区域内，返回 true；否则返回 false
     */
    public static boolean isFaceInsideFrame(FaceRect face, int bitmapWidth, int bitmapHeight) {
        return isFaceInsideFrameWithMargin(face, bitmapWidth, bitmapHeight, 0.02f);
    }

    /**
     * 判断人脸矩形区域是否完全位于图像内部，且距离四条边的距离至少保持在指定比例以内。
     * 如果人脸接近边缘或超出边界，则返回 false。
     *
     * @param face FaceRect 对象（可能为 null）
     * @param bitmapWidth 图像宽度（像素）
     * @param bitmapHeight 图像高度（像素）
     * @param marginPercentage 边距百分比（0.0 到 0.5 之间），表示各边距离边缘的最小安全距离比例
     * @return 如果人脸存在且完全位于安全区域内，返回 true；否则返回 false
     */
    public static boolean isFaceInsideFrameWithMargin(FaceRect face, int bitmapWidth, int bitmapHeight, float marginPercentage) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            LogHelper.verbose(TAG, "Invalid bitmap dimensions: width=" + bitmapWidth + ", height=" + bitmapHeight);
            return false;
        }

        if (face == null) {
            LogHelper.verbose(TAG, "No valid face found.");
            return false;
        }

        // 边距阈值：距离边缘的最小安全像素
        float marginXRatio = bitmapWidth * marginPercentage;
        float marginYRatio = bitmapHeight * marginPercentage;

        // 安全区域边界：人脸必须全部在这个区域内
        float safeLeft = marginXRatio;
        float safeRight = bitmapWidth * (1 - marginPercentage);
        float safeTop = marginYRatio;
        float safeBottom = bitmapHeight * (1 - marginPercentage);

        // 判断人脸是否完全在安全区域内
        boolean isFullyFaceInProperView = face.x >= safeLeft &&
                face.x + face.width <= safeRight &&
                face.y >= safeTop &&
                face.y + face.height <= safeBottom;

        if (isFullyFaceInProperView) {
            LogHelper.verbose(TAG, "Face is not near edge");
        } else {
            LogHelper.verbose(TAG, "Face is near edge: " +
                    "left=" + face.x + ", " +
                    "right=" + (face.x + face.width) + ", " +
                    "top=" + face.y + ", " +
                    "bottom=" + (face.y + face.height));
        }

        return isFullyFaceInProperView;
    }

}
