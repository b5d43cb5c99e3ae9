package com.seltatix.astrology.zodiac.palmistry.ui.main;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel2;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

/**
 * Pairs the main screen's model and view types; neither adds anything to its base interface.
 */
public interface MainContract {

	interface Model extends BaseModel2 {
	}

	interface View extends BaseView {
	}
}
