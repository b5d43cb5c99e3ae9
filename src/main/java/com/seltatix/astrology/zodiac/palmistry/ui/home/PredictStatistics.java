/*
 * Reports prediction-tile clicks and shows with the same builder codes as the article statistics,
 * sending the given number as the position text.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public class PredictStatistics {
    /**
     * HomeFragment passes 1 to 4 for the preexistence, future, love and wealth tiles.
     */
    public static void reportPredictAction(int type) {
        statisticBuilder()
                .withOperationCode("predict_a000")
                .withPosition("" + type)
                .build()
                .sendStatistic();
    }

    public static void reportPredictShow(int position){

        statisticBuilder()
                .withOperationCode("predict_f000")
                .withPosition("" + position)
                .build()
                .sendStatistic();
    }

    private static StatisticBean.Builder statisticBuilder() {
        return App.initRefWatcher().getStatistics().newBuilder(103, 1865);
    }
}
