/*
 * Fills the five view fields of a HistoryAdapter.ConfusedViewHolder from its row view, and unbind
 * clears them again. The constructor resolves each id against source with a type check, and unbind
 * nulls the same fields. Only the first unbind on a binding succeeds.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class HistoryAdapter$ConfusedViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ConfusedViewHolder target;

  public HistoryAdapter$ConfusedViewHolder_ViewBinding(HistoryAdapter.ConfusedViewHolder target,
      View source) {
    this.target = target;

    // These ids must match the @BindView ids on ConfusedViewHolder. All five must exist in the row
    // layout with these types, or construction throws.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.confused_history_item_text_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.confused_history_tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvOverview = Utils.findRequiredViewAsType(source, R.id.confused_history_item_iv_img, "field 'mIvOverview'", ImageView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.confused_history_item_text_detail, "field 'mTvDetail'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.confused_history_item_layout, "field 'mItemLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ConfusedViewHolder target = this.target;
    // A null target means unbind already ran once on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvTitle = null;
    target.mIvOverview = null;
    target.mTvDetail = null;
    target.mItemLayout = null;
  }
}
