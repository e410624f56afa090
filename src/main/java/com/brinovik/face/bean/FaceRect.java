package com.brinovik.face.bean;

/**
 * A face box in image pixels: left, top, width and height.
 */
public class FaceRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public FaceRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
