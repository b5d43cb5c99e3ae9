package com.seltatix.astrology.zodiac.palmistry.abtest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltatix.astrology.zodiac.palmistry.base.app.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the app's server for its clock: GET /api/v1/time on the host of AppConfig.faceApi, answer {"time": ms}.
 * fetch() blocks, so it runs on an io thread; getTime() is valid after fetch() returned true.
 */
public class ServerTimeFetcher {

    private long time = -1;

    public boolean fetch() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(HttpUrl.get(AppConfig.faceApi).resolve("/api/v1/time"))
                .get()
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            JsonObject json = new JsonParser().parse(body.string()).getAsJsonObject();
            if (!json.has("time")) {
                return false;
            }
            time = json.get("time").getAsLong();
            return time > 0;
        }
    }

    public long getTime() {
        return time;
    }
}
