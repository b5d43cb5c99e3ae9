/*
 * Binds the shared face-report flow to prediction type 1: its statistics object comes from
 * PredictStatisticFactory.create(1).
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.source;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictAction;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;

import java.util.List;

public class PredictTypeOneSource extends FaceReportRepository {

    public PredictTypeOneSource(Context context) {
        super(context);
    }

    @Override
    protected PredictAction getPredictCategory() {
        return PredictStatisticFactory.create(1);
    }

    @Override
    public List<PredictReport> loadReports() {
        // Runs the query synchronously on the calling thread and returns at most five type-1
        // reports, as the arguments 1 and 5 show.
        return PredictDB.getInstance(context).getPredictDao().queryLatest(1, 5);
    }
}
