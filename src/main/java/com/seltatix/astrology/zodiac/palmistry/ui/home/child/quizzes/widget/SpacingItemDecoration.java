/*
 * Adds spacing around RecyclerView items: every item gets it on both sides, and every item except
 * the first gets it above.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Bottom is always zero; the gap between rows comes from the next item's top offset.
        outRect.bottom = 0;
        int position = parent.getChildLayoutPosition(view);
        //左列间距
        if (position % 2 == 0) {
            outRect.left = outRect.right = spacing;
        }
        //右列间距
        else {
            outRect.left = outRect.right = spacing;
        }

        // Position 0 gets no top gap, so with spacing 16 the first item sits flush and item 1
        // starts 16 px below it.
        if (position == 0) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
    }
}
