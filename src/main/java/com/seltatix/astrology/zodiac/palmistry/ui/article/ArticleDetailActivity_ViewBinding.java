/*
 * Connects the views in ArticleDetailActivity's layout to its annotated fields and later clears
 * them. The constructor looks up each id under the given root view and assigns it. unbind drops
 * the target and nulls every field, and it may run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has the wrong class.
    target.mAppBarView = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarView'", AppBarLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Plain View fields need no class check, so these use findRequiredView.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PluginTitleBar.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'mBannerView'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mBtnRetry = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the views be garbage-collected with the old layout even while the
    // activity object still exists.
    target.mAppBarView = null;
    target.mToolbarLayout = null;
    target.mToolbar = null;
    target.mStatusBar = null;
    target.mTitleBar = null;
    target.mBannerView = null;
    target.mWebView = null;
    target.mEmptyView = null;
    target.mErrorView = null;
    target.mBtnRetry = null;
    target.mLoadingView = null;
  }
}
