/*
 * Connects the article list screen's six views to the fields of ArticleListFragment, and clears
 * them again. Each view is found by id in the inflated layout, and ButterKnife throws if a
 * required one is missing or, for the typed lookups, is of the wrong class. The empty view and
 * error view are only checked for existence. unbind nulls all six fields and may be called only
 * once; a second call throws because target is already cleared.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.widgets.CustomRecyclerView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_view, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'recyclerView'", CustomRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", RippleView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ArticleListFragment target = this.target;
    // This guard makes a repeated unbind fail instead of clearing fields on a fragment this
    // binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshView = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.errorView = null;
    target.btnRetry = null;
    target.loadingView = null;
  }
}
