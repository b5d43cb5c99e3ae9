package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

/**
 * Callbacks shared by the crop and camera pages: an image preview, error text and a progress
 * indicator.
 */
public interface PredictPageView extends BaseView {
    void showPredictContent(String imagePath);

    void showPredictError(String error);

    void showPredictProgress();

    void hidePredictProgress();
}
