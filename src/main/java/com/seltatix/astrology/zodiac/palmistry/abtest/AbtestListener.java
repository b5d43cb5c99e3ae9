package com.seltatix.astrology.zodiac.palmistry.abtest;

/**
 * Receives the outcome of one A/B request made by AbtestRequester.
 */
public interface AbtestListener {

    void onAbtestSuccess(String abtest);

    void onAbtestFailure(String errorMsg);
}
