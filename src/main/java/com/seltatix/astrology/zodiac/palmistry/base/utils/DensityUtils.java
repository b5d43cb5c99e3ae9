package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.content.Context;
import android.content.res.Resources;

import com.seltatix.astrology.zodiac.palmistry.base.app.App2;

/**
 * dp to pixel conversion on the app context's display metrics (the system ones before the app has
 * started).
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    private static float density() {
        Context context = App2.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }
}
