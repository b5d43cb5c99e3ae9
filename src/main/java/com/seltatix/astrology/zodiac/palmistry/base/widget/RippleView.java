/*
 * A TextView that forwards its size, touch and drawing to a MaterialBackgroundDetector, which
 * shows a ripple over its text. With isCircle the ripple can be clipped to the largest circle that
 * fits the view.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;

/**
 * A TextView (used as a text button) with a touch ripple of the maskColor attribute; isCircle
 * keeps the ripple inside the inscribed circle.
 */
public class RippleView extends TextView {

    private MaterialBackgroundDetector mDetector;
    private boolean mIsCircle;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's usual TextView styling when the view is inflated
        // from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView, defStyleAttr, 0);
        int maskColor = a.getColor(R.styleable.RippleView_maskColor, Color.BLACK);
        mIsCircle = a.getBoolean(R.styleable.RippleView_isCircle, false);
        a.recycle();
        mDetector = new MaterialBackgroundDetector(context, this, null, maskColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDetector.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event, super.onTouchEvent(event));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ripple is drawn after the text, so it sits on top of it.
        super.onDraw(canvas);
        // Saving and restoring the canvas keeps the translation and the clip from leaking into
        // later drawing.
        int save = canvas.save();
        // The text may scroll; the ripple stays on the view.
        canvas.translate(getScrollX(), getScrollY());
        if (mIsCircle) {
            Path path = new Path();
            // The circle is centred on the view and its radius is half the smaller side: a 200×100
            // view gives centre (100, 50) and radius 50.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(path);
        }
        mDetector.draw(canvas);
        canvas.restoreToCount(save);
    }
}
