/*
 * Static colour helper that interpolates two packed ARGB ints channel by channel.
 */
package com.seltatix.astrology.zodiac.palmistry.base.utils;

/**
 * Colour helpers.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Blends each ARGB channel from startColor (fraction 0) to endColor (fraction 1), like
     * ArgbEvaluator.
     */
    public static int evaluateColor(int startColor, int endColor, float fraction) {
        // Each channel is pulled out as 0..255, and the mask makes the shift kind irrelevant for
        // alpha.
        int startA = (startColor >>> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = startColor & 0xff;
        int endA = (endColor >>> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = endColor & 0xff;
        // Example: red 0xFFFF0000 to blue 0xFF0000FF at 0.5 gives R round(127.5)=128 and B 128, so
        // the result is 0xFF800080.
        return (Math.round(startA + (endA - startA) * fraction) << 24)
                | (Math.round(startR + (endR - startR) * fraction) << 16)
                | (Math.round(startG + (endG - startG) * fraction) << 8)
                | Math.round(startB + (endB - startB) * fraction);
    }
}
