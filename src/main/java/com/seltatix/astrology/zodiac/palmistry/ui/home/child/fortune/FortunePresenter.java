/*
 * Runs the fortune screen's data flow. It builds a forecast request from device data and the
 * stored birth value, subscribes on the IO scheduler and reports back on the main thread. A
 * response must pass a validity check before it is shown, and a fresh response (not a cache hit)
 * is saved under the per-day key that the model reads on later requests. showCachedFortune is
 * separate and synchronous.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.cache.KeyValueCache;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastBean;
import com.seltatix.astrology.zodiac.palmistry.data.entity.DeviceEntity;
import com.seltatix.astrology.zodiac.palmistry.data.entity.ForecastEntity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FortunePresenter extends BasePresenter<FortuneContract.Model, FortuneContract.View> {


  /**
   * Set in onSubscribe and cleared in each terminal callback; requestForecast reads it to decide
   * whether to call disposeAll before subscribing again.
   */
  private boolean isRequesting;

  @Override
  protected FortuneContract.Model createModel() {
    return createFortuneModel();
  }

  protected FortuneContract.Model createFortuneModel() {
    return new FortuneModel();
  }

  public void requestForecast() {
    if (isRequesting) {
      disposeAll();
    }

    // The incremented value goes into the request and later into the cache key, so both places use
    // the same number.
    final int birth = BirthUtils.getBirth() + 1;
    ForecastEntity requestEntity = new ForecastEntity(DeviceEntity.build(App.getInstance()),
            ForecastPeriods.DEFAULT_PERIOD, birth
    );

    getModel().getForecastData(requestEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MaybeObserver<ForecastBean>() {

              @Override
              public void onSubscribe(Disposable d) {
                LogUtils.log("FortunePresenter", "开始请求");
                isRequesting = true;
                addDisposable(d);
                // The loading view appears even on a cache hit and stays for about the 500 ms
                // throttle delay.
                getView().showLoading();
              }

              @Override
              public void onSuccess(ForecastBean bean) {
                handleForecast(bean);
              }

              private void handleForecast(ForecastBean bean) {
                isRequesting = false;
                // These checks guarantee what showForecast relies on: a non-empty list, a rating
                // on the first entry, and a status block whose code is "success" in any letter case.
                if (bean != null && bean.getForecast_infos() != null && bean.getForecast_infos().size() > 0 && bean.getForecast_infos().get(0).getRating() != null && bean.getStatus_result() != null && "success".equalsIgnoreCase(bean.getStatus_result().getStatus_code())) {
                  String json = new Gson().toJson(bean);
                  LogUtils.log("FortunePresenter", "请求成功 = " + json);

                  getView().showForecast(bean);
                  getView().hideLoading();

                  // 记录最后一份 fresh 的数据在磁盘缓存
                  if (!bean.isFromCache()) {
                    // The date is taken at save time, so a response that arrives after midnight is
                    // stored under the new day's key.
                    String cacheKey = "key_predict_data_" + birth + "_" + DateFormat.format("yyyyMMdd", System.currentTimeMillis());
                    KeyValueCache.put(cacheKey, json);
                  }
                } else {
                  LogUtils.log("FortunePresenter", "请求失败");
                  // A response that fails the check gets the same error view as a failed request.
                  getView().showError("");
                }
              }

              @Override
              public void onError(Throwable e) {
                getView().showError("");
                LogUtils.error("FortunePresenter", "请求错误: " + e);
                isRequesting = false;
              }

              @Override
              public void onComplete() {
                // Reached when neither the cache nor the network yields a forecast; only the flag
                // is reset, and no view method is called.
                isRequesting = false;
              }

            });
  }

  /**
   * Runs on the calling thread and reads the stored daily fortune directly, independent of any
   * forecast request.
   */
  public void showCachedFortune() {
    getView().showFortune(getModel().getFortune());

  }
}
