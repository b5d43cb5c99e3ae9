/*
 * Connects the banner row's BannerView to its BannerHolder field on construction and nulls it on
 * unbind. As with the article row binding, a missing or wrongly typed view throws at construction.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.widgets.banner.BannerView;
import com.psychic.love.test.fortune.teller.R;

public class ArticleListAdapter$BannerHolder_ViewBinding implements Unbinder {
  private ArticleListAdapter.BannerHolder target;

  public ArticleListAdapter$BannerHolder_ViewBinding(ArticleListAdapter.BannerHolder target,
      View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.view_banner, "field 'bannerView'", BannerView.class);
  }

  @Override
  public void unbind() {
    ArticleListAdapter.BannerHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
  }
}
