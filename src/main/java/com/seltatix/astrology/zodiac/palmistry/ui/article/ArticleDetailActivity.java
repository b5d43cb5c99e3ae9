/*
 * Shows one article: a collapsing header with a banner image loaded by Glide, and the article page
 * in a WebView, both taken from the ArticleHistoryBean passed in the intent extras. handleIntent
 * reads the article, initViews sizes the header and starts the load, initEvents saves a read
 * record on a background thread, and initData attaches the scroll and retry listeners. The
 * WebViewClient switches between the loading, error and page views and reports each main-frame
 * load as finished or failed through ArticleStatistics. With no article, the empty view is shown
 * and no page is loaded.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseActivity;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.article.statistic.ArticleStatistics;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * @Desc 文章详情页
 */

public class ArticleDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.title_bar)
    PluginTitleBar mTitleBar;
    @BindView(R.id.img_banner)
    ImageView mBannerView;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.btn_retry)
    View mBtnRetry;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Null when the intent has no extras or no "Article" entry; in that case the empty view is
     * shown and loading is skipped.
     */
    private ArticleHistoryBean articleHistory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            articleHistory = bundle.getParcelable("Article");
        }
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTranslucentStatus(this);
        // 动态调整AppBarLayout和状态栏高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAppBarView.getLayoutParams();
        // The translucent status bar lets the layout draw beneath it, so each height adds the
        // status bar height: 200 dp on top of it for the app bar and 56 dp for the toolbar.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dp2px(200.0F);
        layoutParams = (ViewGroup.MarginLayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        layoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dp2px(56.0F);
        // 初始化设置ToolBar
        setSupportActionBar(mToolbar);
        // 初始化设置Banner图片
        mToolbarLayout.setContentScrimResource(R.drawable.history_bg_title);
        if (articleHistory != null) {
            // The same drawable shows while the banner loads and if loading fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_article_detail_no_data)
                    .error(R.drawable.ic_article_detail_no_data);
            Glide.with(this)
                    .load(articleHistory.getImageUrl())
                    .apply(options)
                    .into(mBannerView);
            mTitleBar.setTitle(articleHistory.getTitle());
            mWebView.loadUrl(articleHistory.getOpenUrl());
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // 初始化设置WebView
        initWebView();
    }

    /**
     * Configures the WebView settings and page callbacks.
     */
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // Cached copies are used whenever they exist, even if stale, and the network is used only
        // on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true);
        // A wide viewport combined with overview mode fits pages laid out for a wide screen to the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Returning false leaves long presses to the WebView's default handling.
        mWebView.setOnLongClickListener(ArticleDetailActivity::onWebViewLongClick);
        mWebView.setWebViewClient(new WebViewClient() {
            /** Set when the page itself fails, so the finish that follows is not counted. */
            private boolean pageFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at the start of every load, including retries, so one failure does not
                // suppress the success report of the next attempt.
                pageFailed = false;
                mLoadingView.show();
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingView.hide();
                // articleHistory is non-null here because pages are only loaded after a null check
                // on it. The report sends 1 on finish and 0 on error, once per load.
                if (!pageFailed) {
                    ArticleStatistics.reportArticleResult(articleHistory.getType(), 1);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // An image or script that fails leaves the page shown.
                if (!request.isForMainFrame()) {
                    return;
                }
                pageFailed = true;
                // Swaps the page for the error view, whose retry button reloads the same URL.
                mLoadingView.hide();
                mErrorView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                ArticleStatistics.reportArticleResult(articleHistory.getType(), 0);
            }
        });
    }

    @Override
    protected void initEvents() {
        // Runs saveReadHistory once on an io scheduler thread so the record is written off the
        // main thread; nothing observes the result.
        Observable.create(this::saveReadHistory)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void saveReadHistory(ObservableEmitter<Object> e) throws Exception {
        if (articleHistory != null) {
            // The time is stamped just before saving, so each visit updates the record's save
            // time.
            articleHistory.setSaveTime(System.currentTimeMillis());
            ArticleListModelImpl.saveReadRecord(articleHistory);
        }
    }

    @Override
    protected void initData() {
        mAppBarView.addOnOffsetChangedListener(this);
        mBtnRetry.setOnClickListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offset = Math.abs(verticalOffset);
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Worked example: a scrollRange of 400 and a verticalOffset of -100 give an offset of 100,
        // which is at most half of 400, so the title is hidden; alpha = 100 / 400 * 255 = 63.75,
        // truncated to 63.
        if (offset <= (scrollRange / 2)) {
            mTitleBar.setTitleVisibility(View.GONE);
        } else {
            mTitleBar.setTitleVisibility(View.VISIBLE);
        }
        // 动态修改透明度
        int alpha = (int) ((float) offset / scrollRange * 255);
        // Float division keeps the fraction. With a scrollRange of 0 the quotient is NaN and the
        // cast gives an alpha of 0, while full collapse gives 255, which is opaque white.
        mTitleBar.setTitleColor(Color.argb(alpha,255,255,255));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            if (articleHistory != null) {
                // Reloading runs onPageStarted again, which hides the error view and resets the
                // failure flag.
                mWebView.loadUrl(articleHistory.getOpenUrl());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are global to every WebView in the process, so they are resumed and
        // paused along with this activity.
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Detaching the client first keeps late page callbacks from touching this activity's
            // views during teardown.
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private static boolean onWebViewLongClick(View v) {
        return false;
    }
}
