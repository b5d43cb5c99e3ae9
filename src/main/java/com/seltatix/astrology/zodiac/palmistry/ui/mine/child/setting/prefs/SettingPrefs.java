/*
 * Static accessors for settings values stored through DataManager under fixed keys. The daily push
 * flag reads true when never saved, and the rate dialog show time reads 0. The rate guide flag is
 * only ever written as true here.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.prefs;

import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

public class SettingPrefs {

    private static final String KEY_DAILY_PUSH_STATUS = "key_daily_push_status";
    private static final String KEY_RATE_GUIDE_IS_SHOW = "key_rate_guide_is_show";
    private static final String KEY_RATE_DIALOG_SHOW_TIME = "key_rate_dialog_show_time";

    public static void setDailyPushStatus(boolean value) {
        DataManager.getInstance().putBoolean(KEY_DAILY_PUSH_STATUS, value);
    }

    public static boolean getDailyPushStatus() {
        return DataManager.getInstance().getBoolean(KEY_DAILY_PUSH_STATUS, true);
    }

    public static void setRateGuideShown() {
        DataManager.getInstance().putBoolean(KEY_RATE_GUIDE_IS_SHOW, true);
    }

    public static int getRateDialogShowTime() {
        return DataManager.getInstance().getInt(KEY_RATE_DIALOG_SHOW_TIME, 0);
    }

    public static void setRateDialogShowTime(int time) {
        DataManager.getInstance().putInt(KEY_RATE_DIALOG_SHOW_TIME, time);
    }

}
