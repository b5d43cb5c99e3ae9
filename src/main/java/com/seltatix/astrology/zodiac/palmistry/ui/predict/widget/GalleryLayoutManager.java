package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A wheel-like list: items scroll in one orientation (0 horizontal, 1 vertical), always come to
 * rest with one item in the middle (the selected one) and can be restyled by their distance from
 * the middle. attach() puts the item at the given position in the middle first.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /**
     * Told when scrolling comes to rest on an item, and once for the first item centred.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    /**
     * Restyles an item after each layout or scroll. fraction is the distance of the item's centre
     * from the middle, in item sizes: 0 in the middle, negative before it, positive after it,
     * limited to -1..1.
     */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                dispatchSelected();
            }
        }
    };

    private RecyclerView recyclerView;
    private OrientationHelper orientationHelper;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private int pendingCenterPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    /**
     * Makes this the layout manager of the list, snaps scrolling to the middle item and centres
     * the item at selectedPosition at the first layout with items.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        pendingCenterPosition = selectedPosition;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (pendingCenterPosition != RecyclerView.NO_POSITION && state.getItemCount() > 0 && !state.isPreLayout()) {
            int position = Math.min(pendingCenterPosition, state.getItemCount() - 1);
            pendingCenterPosition = RecyclerView.NO_POSITION;
            // Measures the item to find the offset that puts it in the middle.
            View item = recycler.getViewForPosition(position);
            measureChildWithMargins(item, 0, 0);
            int itemSize = getOrientationHelper().getDecoratedMeasurement(item);
            recycler.recycleView(item);
            scrollToPositionWithOffset(position, (getOrientationHelper().getTotalSpace() - itemSize) / 2);
        }
        super.onLayoutChildren(recycler, state);
        transformItems();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (selectedPosition == RecyclerView.NO_POSITION && getChildCount() > 0) {
            dispatchSelected();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    private OrientationHelper getOrientationHelper() {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createOrientationHelper(this, getOrientation());
        }
        return orientationHelper;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        OrientationHelper helper = getOrientationHelper();
        float middle = helper.getStartAfterPadding() + helper.getTotalSpace() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = helper.getDecoratedMeasurement(child);
            if (size <= 0) {
                continue;
            }
            float center = helper.getDecoratedStart(child) + size / 2f;
            float fraction = (center - middle) / size;
            fraction = Math.max(-1f, Math.min(1f, fraction));
            itemTransformer.transformItem(this, child, fraction);
        }
    }

    private void dispatchSelected() {
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, snapView, position);
        }
    }
}
