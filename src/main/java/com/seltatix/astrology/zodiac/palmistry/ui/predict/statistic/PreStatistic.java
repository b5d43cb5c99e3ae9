/*
 * Reports analytics events for the pre predict flow: each method builds a statistic with a fixed
 * operation code starting with pre_, adds a position or entrance where the event has one, and
 * sends it at once. PredictStatisticFactory returns this reporter for type 1. AgeStatistic
 * implements the same PredictAction events under age_ codes.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public class PreStatistic implements PredictAction {

    @Override
    public void logBirthPickerShown() {
        createStatisticBuilder().withOperationCode("pre_birth_f000").build().sendStatistic();
    }

    @Override
    public void logBirthChosen() {
        createStatisticBuilder().withOperationCode("pre_birth_a000").build().sendStatistic();
    }

    @Override
    public void logPicHistoryA() {
        createStatisticBuilder().withOperationCode("pre_pic_his_a000").build().sendStatistic();
    }

    @Override
    public void logPicHistoryC() {
        createStatisticBuilder().withOperationCode("pre_pic_his_c000").build().sendStatistic();
    }

    @Override
    public void logCameraShown() {
        createStatisticBuilder().withOperationCode("pre_f000").build().sendStatistic();
    }

    @Override
    public void logTakePhotoClick() {
        createStatisticBuilder().withOperationCode("pre_a000").build().sendStatistic();
    }

    @Override
    public void logPicA() {
        createStatisticBuilder().withOperationCode("pre_pic_a000").build().sendStatistic();
    }

    @Override
    public void logPicB() {
        createStatisticBuilder().withOperationCode("pre_pic_b000").build().sendStatistic();
    }

    @Override
    public void logChangeA() {
        createStatisticBuilder().withOperationCode("pre_change_a000").build().sendStatistic();
    }

    @Override
    public void logPicSuccess(int position) {
        // The position is sent as its decimal text, so 0 becomes "0".
        createStatisticBuilder().withOperationCode("pre_pic_succ").withPosition(position + "").build().sendStatistic();
    }

    @Override
    public void logResult(int position) {
        createStatisticBuilder().withOperationCode("pre_result").withPosition(position + "").build().sendStatistic();
    }

    @Override
    public void logReport(boolean hasSaved) {
        // The code report_f000 is shared with AgeStatistic, so entrance 1 is what marks this event
        // as coming from the pre flow; position is "2" when hasSaved is true and "1" otherwise.
        createStatisticBuilder().withOperationCode("report_f000").withEntrance(1 + "").withPosition(hasSaved ? 2 + "" : 1 + "").build().sendStatistic();
    }

    /**
     * Uses the same builder call and fixed arguments 103 and 1865 as AgeStatistic, so the two
     * flows are told apart only by their codes and entrance.
     */
    private StatisticBean.Builder createStatisticBuilder() {
        return App.initRefWatcher()
                .getStatistics().newBuilder(103, 1865);
    }
}
