package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

/**
 * List page: adds a title to the shared predict page callbacks.
 */
public interface PredictListView extends PredictPageView {
    void showPredictTitle(String title);
}
