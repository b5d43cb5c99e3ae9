// Stand-in for the com.cs helper (obfuscated name f_2) whose b(Context) and c(Context) give the two
// device id strings that the ad SDK init takes: b the per-install id, c the Android id.
package com.cs.a;

import android.content.Context;
import android.provider.Settings;

import com.cs.goid.GoidUtil;

public class f_2 {

    public static String b(Context context) {
        return GoidUtil.getGoid(context);
    }

    public static String c(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
