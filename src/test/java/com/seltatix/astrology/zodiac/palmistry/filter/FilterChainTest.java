/*
 * Checks the startup paywall's limits by building the same filter chain for each try and steering
 * it through its stored preferences. The chain combines an all-time limit of 6, a one-hour
 * interval and a daily limit of 2. The test never waits: passTime and nextDay lower the stored
 * values, so the filters see time and days as having passed.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {

    private static final long HOUR = 3600000L;

    /** The startup paywall's chain, as SubscribeManager.tryShowStartupPage builds it. */
    private static Filter startupChain() {
        // Each constructor takes a preference key, the filter it wraps and a limit. The daily
        // filter wraps the interval filter, which wraps the count filter, and the count filter
        // wraps null.
        CountLimitFilter count = new CountLimitFilter("key_show_times_all_time", null, 6);
        IntervalFilter interval = new IntervalFilter("key_show_interval", count, HOUR);
        return new DailyCountFilter("key_limit_one_day", interval, 2);
    }

    /**
     * Models one launch: it asks the whole chain, and records a showing with onShown only when the
     * chain agrees, so refused tries are never counted.
     */
    private static boolean show() {
        Filter chain = startupChain();
        if (!chain.shouldShow()) {
            return false;
        }
        chain.onShown();
        return true;
    }

    private static void passTime(long millis) {
        DataManager dm = DataManager.getInstance();
        // Lowers the value stored under key_show_interval by millis instead of sleeping, which the
        // interval filter reads as that much time passing.
        dm.putLong("key_show_interval", dm.getLong("key_show_interval", 0) - millis);
    }

    private static void nextDay() {
        DataManager dm = DataManager.getInstance();
        // The daily filter's day is stored under its key with the prefix day_key; lowering it by
        // one makes the next check fall on a new day.
        dm.putInt("day_keykey_limit_one_day", dm.getInt("day_keykey_limit_one_day", 0) - 1);
    }

    @Test
    public void twoADayAnHourApartSixInAll() {
        assertTrue(show());
        assertFalse(show());               // less than an hour later
        passTime(HOUR - 1000);
        assertFalse(show());
        // Another 2000 ms brings the total to 1000 ms past the hour, so the second showing of the
        // day passes.
        passTime(2000);
        assertTrue(show());
        passTime(2 * HOUR);
        assertFalse(show());               // third on the same day
        int shown = 2;
        // Five days of two tries each could add ten showings, but the all-time limit of 6 allows
        // only four more after the first two.
        for (int day = 0; day < 5; day++) {
            nextDay();
            passTime(2 * HOUR);
            if (show()) {
                shown++;
            }
            passTime(2 * HOUR);
            if (show()) {
                shown++;
            }
        }
        assertEquals(6, shown);
        nextDay();
        passTime(2 * HOUR);
        // A new day and a long gap still refuse, because the all-time count is used up.
        assertFalse(show());
    }
}
