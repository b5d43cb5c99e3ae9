/*
 * Plugs OkHttp into Glide's network step. The factory builds one client and shares it with every
 * loader it makes, and each load gets a fresh StreamFetcher. That fetcher enqueues an asynchronous
 * call, and the result reaches Glide through the DataCallback. Under Glide's DataFetcher contract,
 * cleanup runs after the stream is used, while cancel may arrive from another thread.
 */
package com.seltatix.astrology.zodiac.palmistry.base.image.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader that fetches GlideUrl models with OkHttp (GlideConfigModule registers it for
 * GlideUrl -> InputStream).
 */
public class UrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    public UrlStreamLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key, so width, height and options change neither the
        // key nor the request.
        return new LoadData<>(model, new StreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Claims every GlideUrl model, whatever its scheme.
        return true;
    }

    /**
     * Builds UrlStreamLoaders on one OkHttpClient.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Created once per factory, so all loaders from one factory share this client's connection
         * pool and dispatcher.
         */
        private final Call.Factory client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UrlStreamLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Runs one GET for the url (with its headers) and hands Glide the body stream.
     */
    static class StreamFetcher implements DataFetcher<InputStream>, okhttp3.Callback {

        private final Call.Factory client;
        private final GlideUrl url;
        private InputStream stream;
        private ResponseBody responseBody;
        private DataCallback<? super InputStream> callback;
        /**
         * Volatile because cancel may read it on a different thread from the one that set it in
         * loadData.
         */
        private volatile Call call;

        StreamFetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            // Stored before enqueue so the OkHttp callbacks, which run on dispatcher threads, find
            // it set.
            this.callback = callback;
            call = client.newCall(requestBuilder.build());
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Also reached when a call is cancelled, since OkHttp then fails it with an
            // IOException.
            callback.onLoadFailed(e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Kept even when the response is not successful, so cleanup can close it.
            responseBody = response.body();
            if (response.isSuccessful() && responseBody != null) {
                long contentLength = responseBody.contentLength();
                // The wrapper checks bytes read against the declared length, so a body cut short
                // fails with an IOException; a length of -1 means unknown and skips the check.
                stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                callback.onDataReady(stream);
            } else {
                // A non-2xx status becomes an HttpException that carries the status code.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // The stream is closed before the body; a close error is swallowed because nothing is
            // left to report it to.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
            if (responseBody != null) {
                responseBody.close();
            }
        }

        @Override
        public void cancel() {
            // Copied to a local so the null check and the cancel act on the same value; before
            // loadData runs there is no call, so cancel does nothing.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came over the network, which its disk cache strategy
            // consults when deciding what to store.
            return DataSource.REMOTE;
        }
    }
}
