package com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic;

public class PredictStatisticFactory {

    /**
     * Returns the statistic reporter for the given predict type, or null for an unknown type.
     */
    public static PredictAction create(int type) {
        PredictAction predictAction = null;

        // Type 2 selects the age reporter and type 1 the pre reporter. Any other value returns
        // null, so callers must check.
        if (type == 2) {
            predictAction = new AgeStatistic();
        } else if (type == 1) {
            predictAction = new PreStatistic();
        }

        return predictAction;
    }
}
