/*
 * Binds the views of PredictCameraActivity's layout to its fields and sends history-button clicks
 * to handleHistoryBtnClick through a debouncing listener. unbind clears all of these again.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MasterTalkItemView;
import com.psychic.love.test.fortune.teller.R;

public class PredictCameraActivity_ViewBinding implements Unbinder {
  private PredictCameraActivity target;

  private View historyBtnView;

  public PredictCameraActivity_ViewBinding(final PredictCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
    // The button view is also kept in historyBtnView, so unbind can detach its click listener
    // after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.predict_camera_history_btn, "field 'mHistoryBtn' and method 'handleHistoryBtnClick'");
    target.mHistoryBtn = view;
    historyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleHistoryBtnClick(v);
      }
    });
    target.mMasterTalkItemView = Utils.findRequiredViewAsType(source, R.id.predict_talk_item, "field 'mMasterTalkItemView'", MasterTalkItemView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mTitleBar'", PluginTitleBar.class);
    target.mTopFrame = Utils.findRequiredViewAsType(source, R.id.top_frame, "field 'mTopFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PredictCameraActivity target = this.target;
    // Bindings can be cleared only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mHistoryBtn = null;
    target.mMasterTalkItemView = null;
    target.mTitleBar = null;
    target.mTopFrame = null;

    historyBtnView.setOnClickListener(null);
    historyBtnView = null;
  }
}
