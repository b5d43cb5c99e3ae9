/*
 * Declares the two sides of the fortune screen's MVP pair. The model supplies a forecast as a
 * Maybe, which yields one result or none, and supplies the stored daily fortune synchronously; the
 * view receives each one for display.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastBean;
import com.seltatix.astrology.zodiac.palmistry.data.entity.ForecastEntity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.DailyFortune;

import io.reactivex.Maybe;

import retrofit2.http.Body;

public interface FortuneContract {
    interface Model extends MvpModel {

        Maybe<ForecastBean> getForecastData(@Body ForecastEntity forecastEntity);

        DailyFortune getFortune();
    }

    interface View extends BaseView {
        void showForecast(ForecastBean bean);

        void showFortune(DailyFortune fortune);
    }

}
