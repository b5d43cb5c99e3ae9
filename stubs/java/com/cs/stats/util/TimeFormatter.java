// Stand-in for the com.cs statistics SDK's TimeFormatter: the time of a statistic line as
// "yyyy-MM-dd HH:mm:ss" in the device's time zone.
package com.cs.stats.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
