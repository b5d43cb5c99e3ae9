/*
 * Abstract fragment base that inflates and binds its layout once and reuses that view, and creates
 * and attaches an optional presenter once. It calls initViews and initEvents from onViewCreated
 * and initData from onActivityCreated. showLoading, hideLoading and navigateTo go through the host
 * activity, which onAttach records only when it is a BaseActivity. Detaching the presenter and
 * unbinding the views wait until onDestroy because the root view outlives onDestroyView.
 */
package com.seltatix.astrology.zodiac.palmistry.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Basic Fragment
 */
public abstract class BaseFragment<T extends BasePresenter> extends RxFragment implements BaseView {

    protected T presenter;
    private View rootView;
    private BaseActivity activity;
    private Unbinder unbinder;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the layout params set on the XML root are not
            // applied, and the view is kept in rootView for later calls.
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A kept root view may still be attached to the container of an earlier view. It is
        // removed first, since a view that already has a parent cannot be added to another.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and attached once, like the root view it serves; a recreated
        // view keeps it, so onDestroy detaches the only one.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }

        // These run on every view creation, including when the kept root view is reused, while the
        // binding happened only once.
        initViews();
        initEvents();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            // For any other host, activity stays null, and the loading and navigation helpers
            // below depend on it.
            activity = (BaseActivity) getActivity();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after onViewCreated has created the presenter and called initViews
        // and initEvents.
        initData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // The binding and the root view are kept here because the view is reused on the next
        // onCreateView.
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached here rather than in onDestroyView, matching a presenter that is created once
        // per fragment instance.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Specify a layout file id.
     *
     * @return layout file id.
     */
    protected abstract int getLayoutId();

    /**
     * Create a MVP presenter or null
     *
     * @return BasePresenter object
     */
    protected abstract T createPresenter();

    /**
     * View initialization.
     */
    protected abstract void initViews();

    /**
     * UI event initialization.
     */
    protected abstract void initEvents();

    /**
     * Data initialization.
     */
    protected abstract void initData();

    //*************************************************
    //region get Parent Activity
    //*************************************************

    /**
     * Get BaseActivity
     */
    public BaseActivity getBaseActivity() {
        return activity;
    }
    //endregion

    //*************************************************
    //region Loading progress
    //*************************************************

    /** {@inheritDoc} **/
    @Override
    public void showLoading() {
        activity.showProgress();
    }

    /** {@inheritDoc} **/
    @Override
    public void hideLoading() {
        activity.hideProgress();
    }
    //endregion

    //*************************************************
    //region to navigate
    //*************************************************

    /**
     * 导航到指定界面
     */
    public void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }
    //endregion
}
