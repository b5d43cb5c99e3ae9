/*
 * Reports whether the device has a connected active network through the system
 * ConnectivityManager.
 */
package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, so airplane mode gives false.
        return info != null && info.isConnected();
    }

}
