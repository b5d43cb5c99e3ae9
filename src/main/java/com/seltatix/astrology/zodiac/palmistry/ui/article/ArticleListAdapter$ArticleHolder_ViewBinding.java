/*
 * Connects the five views of one article row to the fields of an ArticleHolder, and disconnects
 * them again. The constructor finds each view by resource id inside the row's layout, and
 * ButterKnife throws if a required view is missing or has the wrong type. unbind nulls every field
 * it set, and it may run only once per binding.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class ArticleListAdapter$ArticleHolder_ViewBinding implements Unbinder {
  private ArticleListAdapter.ArticleHolder target;

  public ArticleListAdapter$ArticleHolder_ViewBinding(ArticleListAdapter.ArticleHolder target,
      View source) {
    this.target = target;

    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    // The divider is bound as a plain View, so there is no type check here, only the check that it
    // exists.
    target.dividingView = Utils.findRequiredView(source, R.id.dividing_view, "field 'dividingView'");
  }

  @Override
  public void unbind() {
    ArticleListAdapter.ArticleHolder target = this.target;
    // The first call clears target, so any later call on this binding fails here instead of
    // writing to a holder it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBanner = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.imgVip = null;
    target.dividingView = null;
  }
}
