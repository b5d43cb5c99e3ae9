package com.seltatix.astrology.zodiac.palmistry.base.utils;

import com.seltatix.astrology.zodiac.palmistry.base.app.BaseApplication;

/**
 * dp to pixel conversion on the app context's display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return StatusBarUtils.dp2px(BaseApplication.getContext(), dp);
    }

}
