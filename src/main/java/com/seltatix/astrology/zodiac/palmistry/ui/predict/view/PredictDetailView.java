package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

/**
 * Camera page: hands a picked photo on to the crop screen and can dismiss loading.
 */
public interface PredictDetailView extends PredictPageView {
    void openCrop(String srcPath, String outputPath);

    void dismissLoading();
}
