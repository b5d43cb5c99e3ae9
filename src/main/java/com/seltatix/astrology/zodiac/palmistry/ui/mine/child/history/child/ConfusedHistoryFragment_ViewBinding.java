/*
 * Looks up the recycler and loading views of ConfusedHistoryFragment by id in the given root, and
 * nulls them on unbind.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class ConfusedHistoryFragment_ViewBinding implements Unbinder {
  private ConfusedHistoryFragment target;

  public ConfusedHistoryFragment_ViewBinding(ConfusedHistoryFragment target, View source) {
    this.target = target;

    // Binding throws at once if either id is absent from the layout or has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ConfusedHistoryFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
