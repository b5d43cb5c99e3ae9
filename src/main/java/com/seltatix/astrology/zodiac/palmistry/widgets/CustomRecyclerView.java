/*
 * A RecyclerView that shows either itself or an optional empty view, depending on whether its
 * adapter has any items. A single data observer sends every adapter change to updateEmptyState.
 * setAdapter moves that observer from the old adapter to the new one, and setEmptyView re-checks
 * the state right away.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CustomRecyclerView extends RecyclerView {
  private View                  emptyView;
  /**
   * Every range callback sends its event through onChanged, so inserts, removals, moves and
   * changes all re-check the item count.
   */
  private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

    @Override public void onChanged() {
      updateEmptyState();
    }

    @Override public void onItemRangeChanged(int positionStart, int itemCount) {
      onChanged();
    }

    @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      onChanged();
    }

    @Override public void onItemRangeInserted(int positionStart, int itemCount) {
      onChanged();
    }

    @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
      onChanged();
    }

    @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      onChanged();
    }
  };

  public CustomRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void updateEmptyState() {
    // Does nothing until both an empty view and an adapter exist.
    if (emptyView != null && getAdapter() != null) {
      final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
      emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
      // Visibility is swapped: when there are zero items the list hides itself (GONE) and the
      // empty view shows.
      setVisibility(emptyViewVisible ? GONE : VISIBLE);
    }
  }

  @Override public void setAdapter(RecyclerView.Adapter adapter) {
    final RecyclerView.Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
      // Detaches the observer from the previous adapter so its changes no longer toggle visibility
      // here.
      oldAdapter.unregisterAdapterDataObserver(dataObserver);
    }

    super.setAdapter(adapter);

    if (adapter != null) {
      adapter.registerAdapterDataObserver(dataObserver);
    }
    // Evaluates the state at once for the new adapter, including null.
    updateEmptyState();
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    updateEmptyState();
  }
}
