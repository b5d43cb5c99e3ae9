/*
 * Sends analytics events for the Mine screen. Each method sets one fixed operation code and, for
 * some, a position, then builds and sends the event. All of them start from statBuilder's shared
 * pair of numbers, 103 and 1865.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public class MineStatistics {

    public static void statAvatarClick() {
        statBuilder().withOperationCode("me_pic_a000").build().sendStatistic();
    }

    /**
     * MineFragment passes 1 for the album choice and 0 for taking a photo.
     */
    public static void statAvatarPicClick(int position) {
        statBuilder().withOperationCode("me_pic_b000").withPosition(String.valueOf(position)).build().sendStatistic();
    }

    public static void statAvatarPicSuccess(int type) {
        statBuilder().withOperationCode("me_pic_succ").withPosition(String.valueOf(type)).build().sendStatistic();
    }

    public static void statBirthdayClick() {
        statBuilder().withOperationCode("me_birth_a000").build().sendStatistic();
    }

    public static void statBirthdaySuccess() {
        statBuilder().withOperationCode("me_birth_succ").build().sendStatistic();
    }

    public static void statSettingClick() {
        statBuilder().withOperationCode("setting_a000").build().sendStatistic();
    }

    public static void statHistoryClick(int position) {
        statBuilder().withOperationCode("history_a000").withPosition(String.valueOf(position)).build().sendStatistic();
    }

    /**
     * Every event is built with the same two values; they are passed unchanged to the statistics
     * newBuilder.
     */
    private static StatisticBean.Builder statBuilder() {
        return App.initRefWatcher().getStatistics().newBuilder(103, 1865);
    }
}
