/*
 * Base for presenters that run one RxJava load at a time. The load's Disposable is kept in
 * subscription, and start, success and error go to a single optional Callback. The loaded flag is
 * cleared on success, error and dispose and set by release. tryCancel only calls release while the
 * flag is false, and the subclasses here override release to start a new load.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePresenter<E> implements Disposable {
    /**
     * Assigned by subclasses when they subscribe; null means nothing is held, which is what
     * isDisposed reports.
     */
    protected Disposable subscription;
    /**
     * May stay null, in which case every notification is dropped.
     */
    private Callback<E> callback;
    private AtomicBoolean loaded = new AtomicBoolean(false);

    public void setCallback(Callback<E> callback) {
        this.callback = callback;
    }

    protected void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    protected void onSuccess(E result) {
        setLoaded(false);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void onError(Throwable e) {
        setLoaded(false);
        if (callback != null) {
            callback.onError(e);
        }
    }

    public boolean isLoaded() {
        return this.loaded.get();
    }

    public void setLoaded(boolean loaded) {
        this.loaded.set(loaded);
    }

    public void tryCancel() {
        if (isLoaded()) {
            // a request is still in progress
            return;
        }
        release(false);
    }

    /**
     * Disposes the held subscription, if any, and sets loaded, so later tryCancel calls return
     * early until success, error or dispose clears it.
     */
    protected void release(boolean byServer) {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        setLoaded(true);
    }

    @Override
    public void dispose() {
        setLoaded(false);
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;
    }

    /**
     * True once dispose or release has let go of the subscription, false while a load holds one.
     */
    @Override
    public boolean isDisposed() {
        return subscription == null;
    }

    public interface Callback<T> {
        void onStart();
        void onSuccess(T t);
        void onError(Throwable throwable);
    }
}
