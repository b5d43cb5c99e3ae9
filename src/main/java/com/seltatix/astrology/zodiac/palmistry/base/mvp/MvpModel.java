package com.seltatix.astrology.zodiac.palmistry.base.mvp;

/**
 * Model side of the MVP base. cancel() is the one release hook: BasePresenter.detachView calls it
 * on the model it created, so a model stops its pending work there.
 */
public interface MvpModel {

    default void cancel() {
    }
}
