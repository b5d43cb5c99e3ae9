/*
 * Static helpers that keep ad-filter state in DataManager as last-show timestamps, per-key show
 * counts and a day-of-year marker, all addressed by the keys the filters pass in.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

import java.util.Calendar;

public class FilterPrefs {

    public static boolean hasIntervalElapsed(String key, long interval) {
        long timeStamp = DataManager.getInstance().getLong(key, 0);
        long nowStamp = System.currentTimeMillis();
        // An unset key reads as 0, so the first check passes; e.g. a stamp 30 s old with a 60 000
        // ms interval fails.
        return nowStamp - timeStamp > interval;
    }

    public static boolean hasReachedLimit(String adtype, int limit, int def) {
        return getCount(adtype, def) >= limit;
    }

    public static boolean isLimitExceeded(String adType , int limit, int def) {
        return hasReachedLimit(adType, limit, def);
    }

    public static void recordTimestamp(String key) {
        DataManager.getInstance().putLong(key, System.currentTimeMillis());
    }

    public static void incrementCounter(String adtype) {
        incrementCountCapped(adtype, 0, false);
    }

    public static void incrementCountCapped(String adtype, int limit, boolean capped) {
        int count = getCount(adtype, limit);
        count += 1;
        // With capped set, going past the limit wraps to 0, e.g. with limit 3, a count of 3
        // becomes 4 and is stored as 0. incrementCounter passes false, so it only adds one.
        if (capped && (count > limit)) {
            count = 0;
        }
        setCount(adtype, count);
    }

    public static int getCount(String adtype, int def) {
        return DataManager.getInstance().getInt(adtype, def);
    }

    public static void setCount(String adtype, int count) {
        DataManager.getInstance().putInt(adtype, count);
    }


    public static boolean isSameDay(String keyExt) {
        final int curDay = Calendar.getInstance()
                .get(Calendar.DAY_OF_YEAR);
        // The default -1 never equals a real day, so the first call stores today and returns
        // false; because this call writes the day, a second call on the same day returns true.
        final int recordDay = getCount("day_key" + keyExt, -1);
        if (curDay == recordDay) {
            return true;
        }
        // new day : remember it
        setCount("day_key" + keyExt, curDay);
        return false;
    }
}
