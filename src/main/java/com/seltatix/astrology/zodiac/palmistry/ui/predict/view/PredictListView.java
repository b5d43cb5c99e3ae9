package com.seltatix.astrology.zodiac.palmistry.ui.predict.view;

/**
 * Crop page: adds the source image to the shared predict page callbacks.
 */
public interface PredictListView extends PredictPageView {
    void showSourceImage(String path);
}
