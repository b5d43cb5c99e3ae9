/*
 * A vertical list layout whose smooth scrolls all take the same fixed time. Each
 * smoothScrollToPosition call builds a new scroller whose duration ignores distance and hands it
 * to startSmoothScroll.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    private float scrollSpeed = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            // Fixed scroll duration in milliseconds, regardless of distance
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return 400;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        // Starting a new scroller stops one still running, so quick successive answers end at the
        // latest target.
        startSmoothScroll(linearSmoothScroller);
    }
}
