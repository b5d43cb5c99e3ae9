/*
 * Pairs the history view, which shows a page or opens a feature by menu position, with a model
 * that reports whether a position has records.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;

public interface HistoryContract {

    interface HistoryView extends BaseView {
        void openFeature(int position);

        void showPage(int position);
    }

    interface UsageChecker extends MvpModel {
        boolean hasRecord(int position);
    }

}
