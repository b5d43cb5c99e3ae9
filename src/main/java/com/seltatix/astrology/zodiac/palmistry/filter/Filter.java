package com.seltatix.astrology.zodiac.palmistry.filter;

/**
 * One link in the show decision: shouldShow gates the ad, and onShown records that it was shown.
 */
public interface Filter {

    /**
     * Checked before an ad is displayed.
     *
     * @return true if the ad may be shown
     */
    boolean shouldShow();

    /**
     * Called after an ad is displayed
     */
    void onShown();
}
