package com.seltatix.astrology.zodiac.palmistry.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the attached view, creates its model on first use and keeps the Rx
 * subscriptions it starts, so that detachView stops them all and cancels the model.
 *
 * @param <M> model type
 * @param <V> view type
 */
public abstract class BasePresenter<M extends MvpModel, V extends BaseView> {

    private V view;
    private M model;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Creates the model; called once, the first time getModel() is used.
     */
    protected abstract M createModel();

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Disposes every subscription added so far, cancels the model (when one was created) and lets
     * go of the view. getView() returns null afterwards.
     */
    public void detachView() {
        disposeAll();
        if (model != null) {
            model.cancel();
        }
        view = null;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes the subscriptions added so far; later ones can still be added.
     */
    public void disposeAll() {
        disposables.clear();
    }
}
