/*
 * Declares the callbacks a report screen implements so a presenter can show one report, its detail
 * or image, or an empty state, ask it to refresh, and ask whether saved reports exist.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

public interface PredictReportView extends BaseView {
    void showReport(PredictReport report);

    void showReportDetail(PredictReport report);

    void showReportImage(String imageUrl);

    void showEmptyState();

    void refreshReports();

    boolean hasSavedReports();
}
