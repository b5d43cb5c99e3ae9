package com.seltatix.astrology.zodiac.palmistry.ui.main;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel2;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;

/**
 * Supplies a MainPresenter as the model; override createMainPresenter to use a different one.
 */
public class MainPresenterFactory extends BasePresenter {

	@Override
	protected BaseModel2 createModel() {
		return createMainPresenter();
	}

	protected MainContract.Presenter createMainPresenter() {
		return new MainPresenter();
	}
}
