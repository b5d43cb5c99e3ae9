package com.seltatix.astrology.zodiac.palmistry.ui.predict.source;

import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import java.util.List;

/**
 * Gives the stored reports of one predict type, newest first. Call it off the main thread.
 */
public interface PredictReportSource {
    List<PredictReport> loadReports();
}
