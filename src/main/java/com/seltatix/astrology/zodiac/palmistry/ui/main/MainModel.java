/*
 * Serves as the main screen's MainContract.Model and declares no members, so anything that
 * interface requires comes from BaseModel.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;

public class MainModel extends BaseModel implements MainContract.Model {

}
