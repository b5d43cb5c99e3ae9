package com.seltatix.astrology.zodiac.palmistry.base.net;

import com.seltatix.astrology.zodiac.palmistry.base.app.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the face API: base URL AppConfig.faceApi (cfg_api_face), Gson bodies, RxJava2 calls.
 * The long one waits longer, for the calls where the server makes a picture or scores a quiz.
 * build also makes the horoscope API's client (RetrofitUtils).
 */
public class RetrofitClient {

    private static Retrofit retrofit;
    private static Retrofit longRetrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = build(AppConfig.faceApi, 15);
        }
        return retrofit;
    }

    public static synchronized Retrofit getLongRetrofit() {
        if (longRetrofit == null) {
            longRetrofit = build(AppConfig.faceApi, 60);
        }
        return longRetrofit;
    }

    public static Retrofit build(String baseUrl, long timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
