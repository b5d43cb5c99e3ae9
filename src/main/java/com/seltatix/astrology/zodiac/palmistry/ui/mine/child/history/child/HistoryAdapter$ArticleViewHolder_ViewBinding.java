/*
 * Fills the six view fields of a HistoryAdapter.ArticleViewHolder from its row view, and unbind
 * clears them again. The constructor looks up each view by id with a type check, and unbind nulls
 * the same fields. The binding holds its target only between those two calls.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class HistoryAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ArticleViewHolder target;

  public HistoryAdapter$ArticleViewHolder_ViewBinding(HistoryAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field text goes into that error. The row layout must therefore contain all six ids
    // with these view types.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.article_history_item_tv_time, "field 'mTvTime'", TextView.class);
    target.mIvArticleImg = Utils.findRequiredViewAsType(source, R.id.article_history_item_iv_img, "field 'mIvArticleImg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.article_history_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvArticleTime = Utils.findRequiredViewAsType(source, R.id.article_history_item_tv_article_time, "field 'mTvArticleTime'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.article_history_item_layout, "field 'mItemLayout'", ViewGroup.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.article_history_item_iv_vip, "field 'mIvVip'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ArticleViewHolder target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind fails here instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mIvArticleImg = null;
    target.mTvTitle = null;
    target.mTvArticleTime = null;
    target.mItemLayout = null;
    target.mIvVip = null;
  }
}
