// Stand-in for the com.cs Goid SDK's GoidUtil: a per-install id (a random UUID) made on first use
// and kept in the app's SharedPreferences, so it stays the same until the app's data is cleared.
package com.cs.goid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoidUtil {

    private static final String PREFS = "cs_goid";
    private static final String KEY = "goid";

    public static synchronized String getGoid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String goid = prefs.getString(KEY, null);
        if (goid == null) {
            goid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, goid).commit();
        }
        return goid;
    }
}
