package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

/**
 * Detail page: shows a titled result built from report JSON and can dismiss loading.
 */
public interface PredictDetailView extends PredictPageView {
    void showPredictResult(String title, String reportJson);

    void dismissLoading();
}
