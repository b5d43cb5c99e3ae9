/*
 * Declares the stored-report operations: insert, newest reports of one type, and count per type.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.data;

import java.util.List;

public interface PredictReportDao {
    long insert(PredictReport report);

    List<PredictReport> queryLatest(int predictType, int limit);

    int countByPredictType(int predictType);
}
