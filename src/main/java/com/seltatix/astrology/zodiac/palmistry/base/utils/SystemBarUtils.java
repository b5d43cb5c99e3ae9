package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.app.Activity;

/**
 * System bar helper: content under a transparent status bar.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    public static void setTranslucent(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }
}
