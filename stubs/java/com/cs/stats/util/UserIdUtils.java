// Stand-in for the com.cs statistics SDK's UserIdUtils: the user id put in statistic lines, which is
// the per-install id (GoidUtil).
package com.cs.stats.util;

import android.content.Context;

import com.cs.goid.GoidUtil;

public class UserIdUtils {

    public static String getUid(Context context) {
        return GoidUtil.getGoid(context);
    }
}
