/*
 * Supplies the fortune screen's data: a forecast taken from today's disk cache when one exists and
 * otherwise from the API, and a daily fortune parsed from stored preferences. getForecastData
 * chains the cache source ahead of the network source and keeps only the first forecast that
 * survives a 500 ms quiet period.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.cache.KeyValueCache;
import com.seltatix.astrology.zodiac.palmistry.data.api.RetrofitUtils;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastBean;
import com.seltatix.astrology.zodiac.palmistry.data.entity.ForecastEntity;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.DailyFortune;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

public class FortuneModel extends BaseModel implements FortuneContract.Model {

  @Override
  public Maybe<ForecastBean> getForecastData(final ForecastEntity requestEntity) {
    // 一个一个合并，第一步检查磁盘缓存
    Observable<ForecastBean> cacheObservable = Observable.create(emitter -> loadCache(requestEntity, emitter));
    // 第二步，请求网络
    Observable<ForecastBean> netObservable = RetrofitUtils.getApiService().getForecastData(requestEntity);

    // concat subscribes to the network only after the cache source completes; on a hit the cache
    // emits without completing, so no request is made.
    Observable<ForecastBean> source = Observable.concat(cacheObservable, netObservable);

    // throttleWithTimeout holds each item until 500 ms pass with nothing newer or the source
    // completes, so a cache hit arrives about 500 ms late; firstElement then disposes the rest.
    return source.throttleWithTimeout(500, TimeUnit.MILLISECONDS).firstElement();  // just 获取第一个数据源的数据
  }

  private static void loadCache(final ForecastEntity requestEntity, ObservableEmitter<ForecastBean> emitter)
          throws Exception {
    // The key is per constellation_id and per day, so an entry from an earlier day is never read;
    // it must stay in step with the key the presenter builds when saving.
    String cacheKey = "key_predict_data_" + requestEntity.constellation_id + "_" + DateFormat.format("yyyyMMdd", System.currentTimeMillis());

    String json = KeyValueCache.get(cacheKey);
    if (!TextUtils.isEmpty(json)) {
      LogUtils.log("FortunePresenter", "磁盘有缓存，数据 = " + json);
      final ForecastBean bean = new Gson().fromJson(json, ForecastBean.class);
      // The flag stops the presenter from writing this cached copy back to disk.
      bean.setFromCache(true);  // 作个标记
      emitter.onNext(bean);
    } else {
      // Completing empty on a miss, whether the value is null or empty, is what lets concat move
      // on to the network request.
      emitter.onComplete();
    }
  }

    @Override
    public DailyFortune getFortune() {
        String json = DataManager.getInstance().getString("key_fortune_data", "");
        return new Gson().fromJson(json,DailyFortune.class);
    }
}
