// Stand-in for the com.cs ad SDK's entry class, called by the app under its obfuscated name a_2:
// SDK init, ad params update, the ad-config id (cdays) and the ad click. No ads are served.
package com.cs.bd.ad;

import android.content.Context;

import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.params.c_2;

public class a_2 {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Init (App): process name, the two ids from com.cs.a.f_2, the app channel and the ad params. */
    public static void a(Context context, String processName, String installId, String androidId, String channel, c_2 adParams) {
    }

    /** Replaces the ad params (App, when the buy channel changes). */
    public static void a(Context context, c_2 adParams) {
    }

    /**
     * The ad-config id: the count of days (cdays) since the first server run time, 1 on that first
     * day. A time that is unset (0) or in the future counts as the first day.
     */
    public static int a(Context context, long firstServerRunTime) {
        long now = System.currentTimeMillis();
        if (firstServerRunTime <= 0 || firstServerRunTime > now) {
            return 1;
        }
        return (int) ((now - firstServerRunTime) / DAY_MILLIS) + 1;
    }

    /** The ad click (tracking and redirect). The stand-in has no tracker, so nothing happens. */
    public static void a(Context context, AdInfoBean adInfo, String position, String placement, boolean b1, boolean b2) {
    }
}
