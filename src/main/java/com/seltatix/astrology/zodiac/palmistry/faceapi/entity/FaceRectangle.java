package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * A face box in image pixels, as sent back to the server.
 */
public class FaceRectangle {
    private int top;
    private int left;
    private int width;
    private int height;

    public FaceRectangle(int top, int left, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }
}
