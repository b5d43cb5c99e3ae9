package com.seltatix.astrology.zodiac.palmistry.base.mvp;

/**
 * View side of the MVP base. Screens show and hide their own loading state; an error message is
 * optional, so the default ignores it.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    default void showError(String msg) {
    }
}
