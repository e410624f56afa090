/*
 * ARGB face-box colours: yellow for unknown, green for success, red for failure.
 */
package com.brinovik.commonsdk.face.util.face;

public class RecognizeColor {
    /**
     * 人脸框绘制颜色
     */
    public static final int COLOR_UNKNOWN = 0xFFFFFF00;
    public static final int COLOR_SUCCESS = 0xFF00FF00;
    public static final int COLOR_FAILED = 0xFFFF0000;
}
