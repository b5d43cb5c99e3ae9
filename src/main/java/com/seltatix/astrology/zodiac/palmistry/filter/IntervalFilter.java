/*
 * Filter link that blocks an ad until more than intervalMillis have passed since the last show
 * under its key; onShown stores the current time after the rest of the chain has run.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

public class IntervalFilter extends FilterChain {
    private String adKey;

    private long intervalMillis;

    private IntervalFilter(Filter next) {
        super(next);
    }

    public IntervalFilter(String key, Filter next, long interval) {
        this(next);
        this.adKey = key;
        this.intervalMillis = interval;
    }

    @Override
    public boolean shouldShow() {
        // The comparison is strictly greater, so when exactly intervalMillis have passed since the
        // last show, the ad is still blocked.
        if (FilterPrefs.hasIntervalElapsed(adKey, intervalMillis) == false) {
            LogUtils.log("IAdFilter", "没超过时间==" + intervalMillis);
            return false;
        }

        return super.shouldShow();
    }

    @Override
    public void onShown() {
        super.onShown();
        FilterPrefs.recordTimestamp(adKey);
    }

}
