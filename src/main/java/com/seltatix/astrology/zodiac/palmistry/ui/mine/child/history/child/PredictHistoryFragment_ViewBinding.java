/*
 * Looks up the fragment's RecyclerView and LoadingView in its root view and assigns them to the
 * annotated fields, and unbind clears them again. Both ids must exist with those view types, or
 * construction throws. A second unbind throws because the target is already cleared.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class PredictHistoryFragment_ViewBinding implements Unbinder {
  private PredictHistoryFragment target;

  public PredictHistoryFragment_ViewBinding(PredictHistoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    PredictHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
