/*
 * Binds the shared face-report flow to prediction type 2, with statistics from
 * PredictStatisticFactory.create(2).
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.source;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictAction;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;

import java.util.List;

public class PredictTypeTwoSource extends FaceReportRepository {
    public PredictTypeTwoSource(Context context) {
        super(context);
    }

    @Override
    protected PredictAction getPredictCategory() {
        return PredictStatisticFactory.create(2);
    }

    @Override
    public List<PredictReport> loadReports() {
        // Same query as the type-one source with type 2: a synchronous read of up to five reports
        // on the caller's thread.
        return PredictDB.getInstance(context).getPredictDao().queryLatest(2, 5);
    }
}
