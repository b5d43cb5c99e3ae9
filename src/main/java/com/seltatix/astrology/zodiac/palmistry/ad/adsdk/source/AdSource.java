/*
 * Abstract base for one ad that holds its type code, ids, loaded ad object, listener and destroyed
 * flag. dispatchEvent hands the ad object to the listener, and toString prints every field.
 */
package com.seltatix.astrology.zodiac.palmistry.ad.adsdk.source;

import com.seltatix.astrology.zodiac.palmistry.ad.adsdk.callback.AdEventListener;

public abstract class AdSource {
    protected int adType;
    protected int virtualId;
    protected String realId;
    protected Object adObject;
    protected AdEventListener listener;
    protected boolean destroyed;

    public void dispatchEvent() {
        // Forwards only for the four listed type codes and only when a listener is set; any other
        // type is ignored.
        if ((this.adType == 65 || this.adType == 50 || this.adType == 38 || this.adType == 22) && this.listener != null) {
            this.listener.onAdEvent(this.adObject);
        }
    }

    @Override
    public String toString() {
        return "AdSource{adObj=" + this.adObject + ", virtualId=" + this.virtualId + ", realId='" + this.realId + '\'' + ", type=" + this.adType + ", destroyed=" + this.destroyed + '}';
    }
}
