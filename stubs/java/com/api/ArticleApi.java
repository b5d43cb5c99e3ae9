// Stand-in for the vendor article SDK's ArticleApi. requestArticles does the SDK's work itself:
// on a worker thread it sends GET <host>api/v1/articles?module_id=<preferences>, where <host> is the
// app's string resource "cfg_article_host" (looked up by name), with If-None-Match: <the ETag of the
// last 200 answer for that module id, kept in memory>. The callback runs on that worker thread:
// onSuccess(HttpResponse(200, body)) or onSuccess(HttpResponse(304, null)); any other status, a
// missing host or an I/O failure goes to onError. The id argument (-1 from every caller) is not sent.
package com.api;

import android.content.Context;

import com.base.http.response.HttpResponse;
import com.base.microservicesbase.SubscribeContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleApi {

    private static final int TIMEOUT_MILLIS = 15000;

    /** The ETag of the last 200 answer, by module id. */
    private static final Map<String, String> ETAGS = new ConcurrentHashMap<>();

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ArticleApi");
        thread.setDaemon(true);
        return thread;
    });

    public static void requestArticles(Context context, final String preferences, int id,
            final SubscribeContract<HttpResponse> callback) {
        final Context ctx = context.getApplicationContext();
        WORKER.execute(() -> {
            HttpResponse response;
            try {
                response = fetch(ctx, preferences);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(response);
        });
    }

    private static HttpResponse fetch(Context context, String moduleId) throws IOException {
        // A missing resource throws Resources.NotFoundException, which goes to onError.
        String host = context.getString(context.getResources().getIdentifier("cfg_article_host", "string",
                context.getPackageName()));
        String key = String.valueOf(moduleId);
        URL url = new URL(host + "api/v1/articles?module_id=" + URLEncoder.encode(key, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            String etag = ETAGS.get(key);
            if (etag != null) {
                connection.setRequestProperty("If-None-Match", etag);
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new HttpResponse(code, null);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = readAll(in);
            }
            String newEtag = connection.getHeaderField("ETag");
            if (newEtag != null) {
                ETAGS.put(key, newEtag);
            } else {
                ETAGS.remove(key);
            }
            return new HttpResponse(code, body);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
