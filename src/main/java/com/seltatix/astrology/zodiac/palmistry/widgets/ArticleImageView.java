/*
 * Clips the image to a four-sided shape whose bottom edge is a quadratic curve. The width and
 * height are saved during layout, and each draw rebuilds the clip path from them and a 40dp
 * arcHeight, so the clip follows any resize.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;

/**
 * Clip into quadrilateral with curved bottom
 */
public class ArticleImageView extends AppCompatImageView {

  private Path clipPath;
  private float arcHeight;
  private int viewWidth;
  private int viewHeight;

  public ArticleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArticleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    clipPath = new Path();
    arcHeight = DensityUtils.dp2px(40F);
  }

  @Override public void layout(int l, int t, int r, int b) {
    super.layout(l, t, r, b);
    viewWidth = r - l;
    viewHeight = b - t;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    clipPath.reset();
    clipPath.moveTo(0, 0);
    clipPath.lineTo(0, viewHeight - arcHeight / 2);
    // The left edge ends arcHeight/2 above the bottom and the right edge ends 2*arcHeight above
    // it. The control point sits at width/2.2 and arcHeight below the bottom. Example: height 300
    // and arcHeight 40 give a left end at y 280, a right end at y 220 and a control point at y
    // 340, so the curve bows down and rises to the right.
    clipPath.quadTo((float) (viewWidth / 2.2), viewHeight + arcHeight, viewWidth, viewHeight - arcHeight - arcHeight);
    clipPath.lineTo(viewWidth, 0);
    clipPath.close();
    // The clip has to be set before super.onDraw so that the image is painted only inside the
    // path.
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
  }
}
