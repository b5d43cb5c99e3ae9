/*
 * Filter link that lets an ad through only while the stored show count for its key is below a
 * limit, and adds one per show; this filter never resets the count.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

public class CountLimitFilter extends FilterChain {

    private static int defaultCount = 1;
    private String adKey;
    private int limit;

    private CountLimitFilter(Filter next) {
        super(next);
    }
    
    public CountLimitFilter(String key, Filter next, int limit) {
        this(next);
        this.adKey = key;
        this.limit = limit;
    }

    @Override
    public boolean shouldShow() {
        // Example: with limit 3, a count of 2 passes on; after onShown the count is 3 and the
        // check fails.
        if (FilterPrefs.isLimitExceeded(adKey, limit, 0)) {
            return false;
        } else if (limit == 0) {
            return false;
        }
        return super.shouldShow();
    }

    @Override
    public void onShown() {
        super.onShown();
        FilterPrefs.incrementCounter(adKey);
    }
}
