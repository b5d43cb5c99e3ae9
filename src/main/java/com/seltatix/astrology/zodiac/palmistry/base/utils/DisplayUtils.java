package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.content.Context;

/**
 * Display helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return StatusBarUtils.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
