/*
 * Reports analytics events for the age predict flow: each method builds a statistic with a fixed
 * operation code starting with age_, adds a position or entrance where the event has one, and
 * sends it at once. PredictStatisticFactory returns this reporter for type 2. PreStatistic
 * implements the same PredictAction events under pre_ codes.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public class AgeStatistic implements PredictAction {

    @Override
    public void logBirthPickerShown() {
        createStatisticBuilder().withOperationCode("age_birth_f000").build().sendStatistic();
    }

    @Override
    public void logBirthChosen() {
        createStatisticBuilder().withOperationCode("age_birth_a000").build().sendStatistic();
    }

    @Override
    public void logPicHistoryA() {
        createStatisticBuilder().withOperationCode("age_pic_his_a000").build().sendStatistic();
    }

    @Override
    public void logPicHistoryC() {
        createStatisticBuilder().withOperationCode("age_pic_his_c000").build().sendStatistic();
    }

    @Override
    public void logCameraShown() {
        createStatisticBuilder().withOperationCode("age_f000").build().sendStatistic();
    }

    @Override
    public void logTakePhotoClick() {
        createStatisticBuilder().withOperationCode("age_a000").build().sendStatistic();
    }

    @Override
    public void logPicA() {
        createStatisticBuilder().withOperationCode("age_pic_a000").build().sendStatistic();
    }

    @Override
    public void logPicB() {
        createStatisticBuilder().withOperationCode("age_pic_b000").build().sendStatistic();
    }

    @Override
    public void logChangeA() {
        createStatisticBuilder().withOperationCode("age_change_a000").build().sendStatistic();
    }

    @Override
    public void logPicSuccess(int position) {
        // The position is sent as its decimal text, so 3 becomes "3".
        createStatisticBuilder().withOperationCode("age_pic_succ").withPosition(position + "").build().sendStatistic();
    }

    @Override
    public void logResult(int position) {
        createStatisticBuilder().withOperationCode("age_result").withPosition(position + "").build().sendStatistic();
    }

    @Override
    public void logReport(boolean hasSaved) {
        // Both flows share the code report_f000, so entrance 2 is what marks this event as coming
        // from the age flow; position is "2" when hasSaved is true and "1" otherwise.
        createStatisticBuilder().withOperationCode("report_f000").withEntrance(2 + "").withPosition(hasSaved ? 2 + "" : 1 + "").build().sendStatistic();
    }

    /**
     * Every event goes through the same builder call with the fixed arguments 103 and 1865, so
     * events differ only in operation code and extras.
     */
    private StatisticBean.Builder createStatisticBuilder() {
        return App.initRefWatcher()
                .getStatistics().newBuilder(103, 1865);
    }
}
