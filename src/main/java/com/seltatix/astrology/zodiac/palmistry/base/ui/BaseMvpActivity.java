/*
 * Adds a presenter to BaseActivity. It is created in onCreate before the base setup, attached to
 * this view after it, and detached on destroy, and the loading calls show or hide the base wait
 * dialog.
 */
package com.seltatix.astrology.zodiac.palmistry.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

/**
 * Basic Activity of MVP
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    protected T presenter;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so initViews, initEvents and initData can use it, though
        // attachView runs only after they return.
        presenter = createPresenter();

        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void showLoading() {
        showProgress();
    }

    /** {@inheritDoc} **/
    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy has unbound the views.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    /**
     * Create the presenter, or return null for none
     */
    protected abstract T createPresenter();
}
