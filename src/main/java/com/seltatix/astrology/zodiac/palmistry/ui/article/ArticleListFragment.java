/*
 * Screen that shows the article list and passes user actions to an ArticlePresenter, which calls
 * back through the ArticleListView methods. initViews sets up the adapter and the offset below the
 * status bar. initEvents hooks pull-to-refresh and the retry button, and initData starts the first
 * load. The showingError flag records whether the error page has replaced the list, so that the
 * next successful showArticles can swap the list back in.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.ui.article.statistic.ArticleStatistics;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.widgets.CustomRecyclerView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;

public class ArticleListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ArticleListContract.ArticleListView {

    @BindView(R.id.swipe_refresh_view)
    SwipeRefreshLayout swipeRefreshView;
    @BindView(R.id.ry_view)
    CustomRecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.btn_retry)
    RippleView btnRetry;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private ArticleListAdapter adapter;
    /**
     * True only between a showLoadError(false) and the next showArticles.
     */
    private boolean showingError = false;

    @Override
    protected BasePresenter createPresenter() {
        // The other methods cast presenter to ArticlePresenter, so newPresenter, which subclasses
        // may override, must keep returning one.
        return newPresenter();
    }

    public static ArticleListFragment newInstance() {
        Bundle args = new Bundle();
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected ArticlePresenter newPresenter() {
        return new ArticlePresenter(getActivity());
    }

    @Override
    protected void initViews() {

        // Offset the list below the status bar
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.getActivity());
        ViewGroup.MarginLayoutParams swipeRefreshLayoutParams =
                (ViewGroup.MarginLayoutParams) swipeRefreshView.getLayoutParams();
        // Only the top margin changes, and the other margins from the layout are kept.
        swipeRefreshLayoutParams.topMargin = statusBarHeight;
        swipeRefreshView.setLayoutParams(swipeRefreshLayoutParams);

        // init recyclerview
        adapter = new ArticleListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initEvents() {
        swipeRefreshView.setOnRefreshListener(this);
        btnRetry.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((ArticlePresenter) presenter).initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    public void onRefresh() {
        ((ArticlePresenter) presenter).refreshData();
    }

    @Override
    public void showArticles(ArrayList<ArticleHistoryBean> bannerList, ArrayList<ArticleHistoryBean> articleList) {

        if (showingError) {
            showingError = false;
            errorView.setVisibility(View.GONE);
            swipeRefreshView.setVisibility(View.VISIBLE);
        }
        adapter.setData(getActivity(), bannerList, articleList);
        adapter.notifyDataSetChanged();
        // The empty view is set again on every load, alongside the refreshed adapter data.
        recyclerView.setEmptyView(emptyView);
        // This stops the pull-to-refresh spinner whether the load came from a swipe or from
        // initData.
        swipeRefreshView.setRefreshing(false);
        // A success is reported as 1, while showLoadError reports 0.
        ArticleStatistics.reportArticleShow(1);
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void showLoadError(boolean hasContent) {
        // Without content to fall back on, the error page replaces the list
        if (!hasContent) {
            showingError = true;
            errorView.setVisibility(View.VISIBLE);
            swipeRefreshView.setVisibility(View.GONE);
        } else {
            Toast.makeText(getActivity(), R.string.error_hint, Toast.LENGTH_LONG).show();
        }
        swipeRefreshView.setRefreshing(false);
        ArticleStatistics.reportArticleShow(0);
    }

    @Override
    public void onClick(View v) {
        // Retry runs the same first-load path as opening the screen.
        if (v.getId() == R.id.btn_retry) initData();
    }
}
