/*
 * Connects HistoryActivity's view fields and its title click handler to the inflated layout. The
 * constructor looks up each required view by id, assigns it to the matching activity field, and
 * routes clicks on the title container to onViewClicked through a DebouncingOnClickListener.
 * unbind clears every field and that click listener, and it may run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.psychic.love.test.fortune.teller.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws IllegalStateException.
   */
  private HistoryActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View titleView;

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes these lookups throw, and the error message
    // names the field.
    target.mIvDownIcon = Utils.findRequiredViewAsType(source, R.id.history_iv_down_icon, "field 'mIvDownIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.history_tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.history_rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.history_mask_view, "field 'mMaskView'");
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.mine_history_rv_menu, "field 'mRvMenu'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.history_title_bar, "field 'mToolbar'", PluginTitleBar.class);
    view = Utils.findRequiredView(source, R.id.history_ll_title, "method 'onViewClicked'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDownIcon = null;
    target.mTvTitle = null;
    target.mRlTop = null;
    target.mMaskView = null;
    target.mRvMenu = null;
    target.mToolbar = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
