package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

/**
 * Callbacks shared by the list and detail pages: JSON content, error text and a progress
 * indicator.
 */
public interface PredictPageView extends BaseView {
    void showPredictContent(String json);

    void showPredictError(String error);

    void showProgress2();

    void hideProgress2();
}
