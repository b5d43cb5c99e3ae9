/*
 * Holds the entrance ids that abtest requests send and whose responses get parsed.
 */
package com.seltatix.astrology.zodiac.palmistry.abtest;

public class AbtestIds {

    public static final int[] ids = new int[]{738};

}
