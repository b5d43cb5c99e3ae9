/*
 * Base link of a filter chain: each link holds the next one, and a null next ends the chain, which
 * then allows the ad.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

public class FilterChain implements Filter{
    Filter next;

    public FilterChain(Filter next) {
        this.next = next;
    }

    @Override
    public boolean shouldShow() {
        if (next != null) {
            return next.shouldShow();
        }
        return true;
    }

    @Override
    public void onShown() {
        if (next != null) {
            next.onShown();
        }
    }
}
