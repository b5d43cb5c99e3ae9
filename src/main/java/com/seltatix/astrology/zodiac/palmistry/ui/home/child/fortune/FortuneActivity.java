/*
 * Shows the fortune screen: a lucky number and text from stored data, plus four ratings, their
 * average and a radar chart from a forecast request. onCreate asks the presenter for the stored
 * fortune first and then for the forecast. The presenter drives the screen through the View
 * callbacks. Three areas take turns on screen: the loading view, the error view with its retry
 * button, and the rating block, and each state method sets the visibility of all three.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastBean;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastInfoBean;
import com.seltatix.astrology.zodiac.palmistry.data.bean.RatingBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.DailyFortune;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.seltatix.astrology.zodiac.palmistry.widgets.RadarChartView;
import com.psychic.love.test.fortune.teller.R;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: //运势 activity
 */
public class FortuneActivity extends BaseMvpActivity<FortunePresenter> implements
        FortuneContract.View {


    @BindView(R.id.fortune_text)
    TextView fortuneText;
    @BindView(R.id.radarView)
    RadarChartView radarView;
    @BindView(R.id.average_text)
    TextView averageText;
    @BindView(R.id.love_rate)
    TextView loveRate;
    @BindView(R.id.career_rate)
    TextView careerRate;
    @BindView(R.id.health_rate)
    TextView healthRate;
    @BindView(R.id.wealth_rate)
    TextView wealthRate;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.rate_data_view)
    RelativeLayout rateDataView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.error_view)
    ViewGroup errorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fortune;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected FortunePresenter createPresenter() {
        return createFortunePresenter();
    }

    @Override
    protected void initData() {

    }

    /**
     * StatusBarUtils runs before super.onCreate, and the presenter is used only after
     * super.onCreate returns; the stored fortune is shown synchronously before the forecast
     * request starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        super.onCreate(savedInstanceState);
        presenter.showCachedFortune();
        presenter.requestForecast();
    }

    @Override
    protected void initEvents() {

    }

    protected FortunePresenter createFortunePresenter() {
        return new FortunePresenter();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, FortuneActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the rating block's layout space while loading, so the
        // screen does not reflow when it appears.
        rateDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        rateDataView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showError(String msg) {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        rateDataView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        // Reruns the whole request; the presenter calls disposeAll first if a request is still
        // flagged as running.
        presenter.requestForecast();
    }

    @Override
    public void showForecast(ForecastBean forecastBean) {
        // Only the first forecast entry is read; the presenter calls this only after checking that
        // the list is non-empty and that this entry has a rating.
        final ForecastInfoBean forecastInfoBean = forecastBean.getForecast_infos().get(0);
        final RatingBean bean = forecastInfoBean.getRating();
        // The 4. literal forces floating-point division: ratings 7, 8, 8 and 8 give 31 / 4. =
        // 7.75, which "#.0" with DecimalFormat's default half-even rounding shows as 7.8; an
        // average below 1 prints with no leading zero, such as .5.
        double average = (bean.getHealth() + bean.getCareer() + bean.getWealth() + bean.getLove()) / 4.;

        DecimalFormat df = new DecimalFormat("#.0");
        averageText.setText(df.format(average));
        // Appending "" turns the number into text; an int passed to setText would be read as a
        // string resource id instead.
        healthRate.setText(bean.getHealth() + "");
        careerRate.setText(bean.getCareer() + "");
        wealthRate.setText(bean.getWealth() + "");
        loveRate.setText(bean.getLove() + "");

        // LinkedHashMap keeps insertion order, so the chart receives the axes as health, career,
        // wealth, love.
        Map<String, Float> map = new LinkedHashMap<>();
        map.put("health", (float) bean.getHealth());
        map.put("career", (float) bean.getCareer());
        map.put("wealth", (float) bean.getWealth());
        map.put("love", (float) bean.getLove());
        radarView.setAxis(map);
    }

    @Override
    public void showFortune(DailyFortune fortune) {
        numTv.setText(fortune.getLuckyNumber() + "");
        fortuneText.setText(fortune.getContent());
    }
}
