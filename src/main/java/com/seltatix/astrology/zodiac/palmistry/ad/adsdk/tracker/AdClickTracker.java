package com.seltatix.astrology.zodiac.palmistry.ad.adsdk.tracker;

import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

/**
 * Records clicks on an ad's AdChoices view, which CombinationAdLayout reports apart from ad clicks.
 */
public class AdClickTracker {

    public static void onChoiceClick() {
        LogUtils.log("AdClickTracker", "AdChoices view clicked");
    }
}
