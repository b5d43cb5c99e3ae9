package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.content.Context;

/**
 * Screen helpers.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
