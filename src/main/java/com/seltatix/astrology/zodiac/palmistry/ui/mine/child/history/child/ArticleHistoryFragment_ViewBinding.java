/*
 * Looks up the three views of ArticleHistoryFragment by id in the given root and stores them in
 * its fields, and clears them again on unbind.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class ArticleHistoryFragment_ViewBinding implements Unbinder {
  private ArticleHistoryFragment target;

  public ArticleHistoryFragment_ViewBinding(ArticleHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoHistoryLayout = Utils.findRequiredViewAsType(source, R.id.history_ll_no_history, "field 'mNoHistoryLayout'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ArticleHistoryFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoHistoryLayout = null;
    target.mLoadingView = null;
  }
}
