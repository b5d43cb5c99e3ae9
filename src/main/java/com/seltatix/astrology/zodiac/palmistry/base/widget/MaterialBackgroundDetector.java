package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Draws a Material-style touch ripple for a view: a circle of the mask colour that grows from the
 * touch point while the view is pressed and fades out when the touch ends. The view forwards
 * onSizeChanged, onTouchEvent and draw (after its own content).
 */
public class MaterialBackgroundDetector {

    /**
     * Told when a ripple has finished fading out.
     */
    public interface Callback {
        void onRippleFinished();
    }

    private static final int EXPAND_DURATION = 350;
    private static final int FADE_DURATION = 250;
    /** Alpha of the mask colour at the start of a ripple when the colour itself is opaque. */
    private static final int DEFAULT_ALPHA = 0x33;

    private final View view;
    private final Callback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int baseAlpha;

    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private float radius;
    private float maxRadius;
    private int alpha;
    private ValueAnimator expandAnimator;
    private ValueAnimator fadeAnimator;

    public MaterialBackgroundDetector(Context context, View view, Callback callback, int color) {
        this.view = view;
        this.callback = callback;
        int colorAlpha = Color.alpha(color);
        baseAlpha = colorAlpha == 0xff ? DEFAULT_ALPHA : colorAlpha;
        paint.setColor(color | 0xff000000);
        paint.setStyle(Paint.Style.FILL);
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Starts the ripple on a press the view accepted (superResult) and fades it out when the touch
     * is released or cancelled. Returns superResult.
     */
    public boolean onTouchEvent(MotionEvent event, boolean superResult) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (superResult && view.isEnabled()) {
                    startRipple(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishRipple();
                break;
            default:
                break;
        }
        return superResult;
    }

    public void draw(Canvas canvas) {
        if (alpha <= 0 || radius <= 0) {
            return;
        }
        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    private void startRipple(float x, float y) {
        cancelAnimators();
        centerX = x;
        centerY = y;
        // Far enough to cover the farthest corner from the touch point.
        float dx = Math.max(x, width - x);
        float dy = Math.max(y, height - y);
        maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
        alpha = baseAlpha;
        radius = 0;
        expandAnimator = ValueAnimator.ofFloat(0f, maxRadius);
        expandAnimator.setDuration(EXPAND_DURATION);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        expandAnimator.start();
    }

    private void finishRipple() {
        if (alpha <= 0) {
            return;
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            return;
        }
        fadeAnimator = ValueAnimator.ofInt(alpha, 0);
        fadeAnimator.setDuration(FADE_DURATION);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                // The circle keeps growing while it fades.
                if (radius < maxRadius) {
                    radius = Math.max(radius, maxRadius * animation.getAnimatedFraction());
                }
                view.invalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alpha = 0;
                radius = 0;
                if (expandAnimator != null) {
                    expandAnimator.cancel();
                }
                view.invalidate();
                if (callback != null) {
                    callback.onRippleFinished();
                }
            }
        });
        fadeAnimator.start();
    }

    private void cancelAnimators() {
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }
}
