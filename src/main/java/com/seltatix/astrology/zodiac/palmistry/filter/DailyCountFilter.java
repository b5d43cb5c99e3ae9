/*
 * Filter link that caps shows per key per calendar day. The count is set to zero on the first
 * check of a new day, and onShown adds one.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

public class DailyCountFilter extends FilterChain {
    private String adKey;
    private int limit;

    private DailyCountFilter(Filter next) {
        super(next);
    }

    public DailyCountFilter(String key, Filter next, int limit) {
        this(next);
        this.adKey = key;
        this.limit = limit;
    }

    @Override
    public boolean shouldShow() {
        if (!FilterPrefs.isSameDay(adKey)) {
            // A new day : clear count
            FilterPrefs.setCount(adKey, 0);
        }

        // Example: with limit 2, a count of 1 passes on to the next filter; after that show the
        // count is 2, and later checks return false until the day changes.
        if (!FilterPrefs.isLimitExceeded(adKey, limit, 0) && limit != 0) {
            return super.shouldShow();
        }
        LogUtils.log("IAdFilter", "已经超过当天限定次数了" + limit);
        return false;
    }

    @Override
    public void onShown() {
        super.onShown();
        FilterPrefs.incrementCounter(adKey);
    }
}
