package com.brinovik.face.utils;

import android.graphics.Rect;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;
import android.util.Log;
import com.brinovik.face.bean.FaceRect;

/**
 * Checks on ML Kit faces and FaceRect boxes; every check returns false rather than throwing on
 * null or invalid input.
 */
public class FaceUtils {
    
    private static final String TAG = "FaceUtils";
    
    /**
     * 检查人脸置信度
     * <p>
     *     1、脸部区域占比
     *     2、五官检出数量
     * </p>
     */
    public static boolean isFaceConfident(Face face, int width, int height, float ration) {
        // Rejecting non-positive sizes also keeps the image area used as the divisor below from
        // being zero.
        if (face == null || width <= 0 || height <= 0) {
            return false;
        }
        
        // 1. 计算脸部区域占比
        Rect faceRect = face.getBoundingBox();
        if (faceRect == null) {
            return false;
        }
        
        float faceArea = faceRect.width() * faceRect.height();
        float imageArea = width * height;
        float areaRatio = faceArea / imageArea;
        float areaScore = areaRatio;
        
        // 2. 检查五官置信度
        int landmarkCount = 0;
        // Only the nose base, both eyes and both ears are counted; the mouth is not. The score
        // therefore runs from 0 to 1 in steps of 0.2.
        if (face.getLandmark(FaceLandmark.NOSE_BASE) != null) landmarkCount++;
        if (face.getLandmark(FaceLandmark.LEFT_EAR) != null) landmarkCount++;
        if (face.getLandmark(FaceLandmark.LEFT_EYE) != null) landmarkCount++;
        if (face.getLandmark(FaceLandmark.RIGHT_EAR) != null) landmarkCount++;
        if (face.getLandmark(FaceLandmark.RIGHT_EYE) != null) landmarkCount++;
        
        float landmarkScore = landmarkCount / 5f;
        
        // 3. 综合评分
        float totalScore = areaScore * 0.6f + landmarkScore * 0.4f;
        
        // With the default 0.68 and all five landmarks (0.4), the box must cover at least 0.28 /
        // 0.6 ≈ 47% of the image. With four landmarks (0.32) it must cover 60%.
        return totalScore >= ration;
    }
    
    /**
     * 使用默认阈值检查人脸置信度
     */
    public static boolean isFaceConfident(Face face, int width, int height) {
        return isFaceConfident(face, width, height, 0.68f);
    }
    
    
    /**
     * 检查人体是否处于图片中心
     * <p>
     *     仅检查最大占比人体的中心是否在图片中心
     * </p>
     */
    public static boolean isFaceInCenterRegion(FaceRect[] rects, int bmpWidth, int bmpHeight, float ration) {
        if (rects == null || rects.length == 0) {
            Log.d(TAG, "FaceRect array is null or empty.");
            return false;
        }
        
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            Log.d(TAG, "Invalid bitmap dimensions: width=" + bmpWidth + ", height=" + bmpHeight);
            return false;
        }
        
        // Find the FaceRect with the maximum area
        FaceRect largestFace = null;
        // The search starts at 0 with a strict >, so a zero-area box is never picked, and the
        // first of several equal largest boxes wins.
        float maxArea = 0;
        for (FaceRect rect : rects) {
            if (rect != null) {
                float area = rect.width * rect.height;
                if (area > maxArea) {
                    maxArea = area;
                    largestFace = rect;
                }
            }
        }
        
        if (largestFace == null) {
            Log.d(TAG, "No valid face found.");
            return false;
        }
        
        // Calculate the boundaries of the central region
        float left = ration * bmpWidth;
        // ration is the margin on each side as a fraction, and the bounds are inclusive. 0.15 on a
        // 1000-pixel width accepts centers in [150, 850]; above 0.5 no center qualifies.
        float right = (1 - ration) * bmpWidth;
        float top = ration * bmpHeight;
        float bottom = (1 - ration) * bmpHeight;
        
        // Calculate the center point of the largest face
        float centerX = largestFace.x + largestFace.width / 2f;
        float centerY = largestFace.y + largestFace.height / 2f;
        
        // Check if the center point is within the central region
        if (centerX >= left && centerX <= right && centerY >= top && centerY <= bottom) {
            Log.d(TAG, "Center of the largest face is in center region: (" + centerX + ", " + centerY + ")");
            return true;
        } else {
            Log.d(TAG, "Center of the largest face is NOT in center region: (" + centerX + ", " + centerY + ")");
            return false;
        }
    }
    
    /**
     * 检查人体是否处于图片中心
     * <p>
     *     仅检查最大占比人体的中心是否在图片中心
     *     计算中间区域（四周留白）
     * </p>
     */
    public static boolean isFaceInCenterRegion(FaceRect[] rects, int bmpWidth, int bmpHeight) {
        return isFaceInCenterRegion(rects, bmpWidth, bmpHeight, 0.15f);
    }
    
    /**
     * Checks if the face is upright based on the head's tilt angle.
     *
     * @param face The Face object to be checked.
     * @param maxTiltAngle The maximum allowed tilt angle in degrees. If the face's tilt angle
     *                     exceeds this value, it will be considered tilted.
     * @return true if the face is upright, false otherwise.
     */
    public static boolean isFaceUpright(Face face, float maxTiltAngle) {
        // Only the Y angle (yaw) is tested, as |angle| ≤ maxTiltAngle; the X and Z angles never
        // affect the result.
        if (face == null) {
            Log.d(TAG, "Face is null.");
            return false;
        }
        
        // Get the head's rotation angle around the Y axis (yaw)
        float tiltAngle = face.getHeadEulerAngleY();
        
        // Check if the tilt angle is within the allowed range
        boolean isUpright = Math.abs(tiltAngle) <= maxTiltAngle;
        
        Log.d(TAG, "Face tilt angle Y: " + tiltAngle + "°, is upright: " + isUpright);
        return isUpright;
    }
    
    /**
     * Checks if the face is upright based on the head's tilt angle.
     * Uses a default maximum tilt angle of 30 degrees.
     *
     * @param face The Face object to be checked.
     * @return true if the face is upright, false otherwise.
     */
    public static boolean isFaceUpright(Face face) {
        return isFaceUpright(face, 30f); // Default maximum tilt angle is 30 degrees
    }
}
