/*
 * Fills the four view fields of a HistoryAdapter.PredictViewHolder from its row view, and unbind
 * clears them again. Each lookup in the constructor needs the id to exist with the expected view
 * type. Unbind nulls the fields and drops the target.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class HistoryAdapter$PredictViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.PredictViewHolder target;

  public HistoryAdapter$PredictViewHolder_ViewBinding(HistoryAdapter.PredictViewHolder target,
      View source) {
    this.target = target;

    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.predict_history_item_text_time, "field 'mTimeText'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.predict_history_item_img_avatar, "field 'mAvatar'", ImageView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.predict_history_item_text_detail, "field 'mDetail'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.predict_history_item_layout, "field 'mItemLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.PredictViewHolder target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeText = null;
    target.mAvatar = null;
    target.mDetail = null;
    target.mItemLayout = null;
  }
}
