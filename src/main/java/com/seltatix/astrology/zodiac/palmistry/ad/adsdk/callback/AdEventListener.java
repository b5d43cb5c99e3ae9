/*
 * Callback that receives the ad object when an AdSource dispatches it.
 */
package com.seltatix.astrology.zodiac.palmistry.ad.adsdk.callback;

public interface AdEventListener {

    public void onAdEvent(Object adObject);
}
