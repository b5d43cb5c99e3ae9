/*
 * Base for the predict activities that reads the launch action from the intent.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.os.Bundle;

import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;

public abstract class PredictBaseActivity<T extends BasePresenter> extends BaseMvpActivity<T> {
    protected int action;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so anything it triggers already sees action; a missing
        // KEY_ACTION extra gives 1.
        action = getIntent().getIntExtra("KEY_ACTION", 1);
        super.onCreate(savedInstanceState);
    }
}
