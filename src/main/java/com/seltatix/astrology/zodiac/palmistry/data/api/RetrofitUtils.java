package com.seltatix.astrology.zodiac.palmistry.data.api;

import com.seltatix.astrology.zodiac.palmistry.base.app.AppConfig;
import com.seltatix.astrology.zodiac.palmistry.base.net.RetrofitClient;

/**
 * The horoscope API client: base URL AppConfig.horoscopeApi (cfg_api_horoscope), Gson bodies,
 * RxJava2 calls. Built once.
 */
public class RetrofitUtils {

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = RetrofitClient.build(AppConfig.horoscopeApi, 15).create(ApiService.class);
        }
        return apiService;
    }
}
