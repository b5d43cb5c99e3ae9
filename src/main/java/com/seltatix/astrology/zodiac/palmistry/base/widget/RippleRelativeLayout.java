/*
 * A RelativeLayout that forwards its size, touch and drawing to a MaterialBackgroundDetector,
 * which grows and fades a ripple drawn over the children.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.psychic.love.test.fortune.teller.R;

/**
 * A RelativeLayout (used as a button) that draws a touch ripple of the maskColor attribute over
 * its children.
 */
public class RippleRelativeLayout extends RelativeLayout {

    private MaterialBackgroundDetector mDetector;

    public RippleRelativeLayout(Context context) {
        this(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView, defStyleAttr, 0);
        // The default is opaque black. The detector turns an opaque colour into a start alpha of
        // 0x33, so the default ripple is a faint dark circle.
        int maskColor = a.getColor(R.styleable.RippleView_maskColor, Color.BLACK);
        a.recycle();
        mDetector = new MaterialBackgroundDetector(context, this, null, maskColor);
        // ViewGroups are marked as not drawing by default. Clearing that flag lets the drawing
        // pass run.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDetector.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super's result is true only when the layout accepts the touch, for example when it is
        // clickable. The detector starts a ripple only on such a press.
        return mDetector.onTouchEvent(event, super.onTouchEvent(event));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw places the ripple above the children.
        mDetector.draw(canvas);
    }
}
