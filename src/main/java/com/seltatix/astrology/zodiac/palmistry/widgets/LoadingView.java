/*
 * A Lottie animation view that plays loading.json in a loop. It starts hidden; show plays the
 * animation and makes it visible, and hide cancels the animation and removes the view from layout
 * with GONE.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;

/**
 * loading view
 */

public class LoadingView extends LottieAnimationView {
  public LoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initLoading();
  }

  private void initLoading() {
    setAnimation("loading.json");
    loop(true);
    setVisibility(GONE);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Replaces whatever size the parent allowed with a fixed 60dp square.
    setMeasuredDimension(DensityUtils.dp2px(60F), DensityUtils.dp2px(60F));
  }

  public void show() {
    playAnimation();
    setVisibility(VISIBLE);
  }

  public void hide() {
    cancelAnimation();
    setVisibility(GONE);
  }
}
