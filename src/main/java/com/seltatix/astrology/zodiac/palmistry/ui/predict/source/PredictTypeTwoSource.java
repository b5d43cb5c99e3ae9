package com.seltatix.astrology.zodiac.palmistry.ui.predict.source;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.tracker.PredictTracker;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.tracker.PredictTrackerFactory;

import java.util.List;

/**
 * A face report source for category 2. Its tracker and its stored reports both use that category.
 */
public class PredictTypeTwoSource extends FaceReportRepository {
    public PredictTypeTwoSource(Context context) {
        super(context);
    }

    @Override
    protected PredictTracker getPredictCategory() {
        return PredictTrackerFactory.get(2);
    }

    @Override
    public List<PredictReport> loadReports() {
        // Category 2 must match the tracker above. The second argument 5 is the same as in
        // PredictTypeOneSource.
        return PredictDB.getInstance(context).getPredictDao().getReports(2, 5);
    }
}
