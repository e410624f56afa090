package com.brinovik.face.bean;

/**
 * One box to draw on the face overlay, with its colour and an optional name shown above it.
 */
public class DrawInfo {
    private final FaceRect rect;
    private final int color;
    private final String name;

    public DrawInfo(FaceRect rect, int color, String name) {
        this.rect = rect;
        this.color = color;
        this.name = name;
    }

    public FaceRect getRect() {
        return rect;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
