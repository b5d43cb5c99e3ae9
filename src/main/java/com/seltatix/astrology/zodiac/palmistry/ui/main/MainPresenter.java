package com.seltatix.astrology.zodiac.palmistry.ui.main;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;

/**
 * Supplies a MainModel as the model; override createMainModel to use a different one.
 */
public class MainPresenter extends BasePresenter {

	@Override
	protected MvpModel createModel() {
		return createMainModel();
	}

	protected MainContract.Model createMainModel() {
		return new MainModel();
	}
}
