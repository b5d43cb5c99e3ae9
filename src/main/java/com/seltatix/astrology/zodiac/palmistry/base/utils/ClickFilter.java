package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.os.SystemClock;

/**
 * Drops repeated clicks: isFastClick is true when the previous accepted click was less than the
 * interval ago. Only accepted clicks (false results) restart the interval.
 */
public class ClickFilter {

    public static final long DEFAULT_INTERVAL = 500L;

    private long lastClickTime = -1L;

    public boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
