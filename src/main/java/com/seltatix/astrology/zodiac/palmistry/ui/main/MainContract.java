package com.seltatix.astrology.zodiac.palmistry.ui.main;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

/**
 * Pairs the main screen's model and view types; neither adds anything to its base interface.
 */
public interface MainContract {

	interface Model extends MvpModel {
	}

	interface View extends BaseView {
	}
}
