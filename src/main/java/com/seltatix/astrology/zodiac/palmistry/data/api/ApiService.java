package com.seltatix.astrology.zodiac.palmistry.data.api;

import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastBean;
import com.seltatix.astrology.zodiac.palmistry.data.entity.ForecastEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The horoscope server (through RetrofitUtils) and the feedback host (FeedbackModel builds its own
 * Retrofit with JsonConverterFactory, so the feedback answer arrives as the plain body text, "1"
 * on success).
 */
public interface ApiService {

    @POST("/api/v1/horoscope/forecast")
    Observable<ForecastBean> getForecastData(@Body ForecastEntity forecastEntity);

    @Multipart
    @POST("/api/v1/feedback")
    Observable<String> sendFeedback(@PartMap Map<String, RequestBody> params);
}
