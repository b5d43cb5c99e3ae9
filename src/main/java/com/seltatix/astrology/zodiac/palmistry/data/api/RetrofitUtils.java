package com.seltatix.astrology.zodiac.palmistry.data.api;

import com.seltatix.astrology.zodiac.palmistry.base.app.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The horoscope API client: base URL AppConfig.horoscopeApi (cfg_api_horoscope), Gson bodies,
 * RxJava2 calls. Built once.
 */
public class RetrofitUtils {

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(AppConfig.horoscopeApi)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
