package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * One face found by the detect call: its box in image pixels and the detected ethnicity.
 */
public class FaceInfo {
    private int top;
    private int left;
    private int width;
    private int height;
    private int ethnicity;

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getEthnicity() {
        return ethnicity;
    }
}
