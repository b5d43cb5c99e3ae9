/*
 * Clips an image to a shape with a straight top edge and a downward-curving bottom edge before the
 * image is drawn. layout() records the view's size, and onDraw() rebuilds the clip path from that
 * size on every draw, so the curve follows any resize.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;

/**
 * Arc ImageView
 */

public class ArcImageView extends AppCompatImageView {

    private Path arcPath;

    private int viewWidth;
    private int viewHeight;
    private float arcHeight;


    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        arcPath = new Path();
        arcHeight = DensityUtils.dp2px(50);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        viewWidth = r - l;
        viewHeight = b - t;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        arcPath.reset();
        arcPath.moveTo(0, 0);
        arcPath.lineTo(0, viewHeight - arcHeight);
        // The control point sits at the bottom centre, so the curve reaches only halfway toward
        // it: with height 300 and arcHeight 150, the sides end at 150 and the curve's lowest point
        // is 0.25*150 + 0.5*300 + 0.25*150 = 225.
        arcPath.quadTo(viewWidth / 2, viewHeight,
                viewWidth, viewHeight - arcHeight);
        arcPath.lineTo(viewWidth, 0);
        arcPath.close();
        canvas.clipPath(arcPath);
        super.onDraw(canvas);
    }
}
