/*
 * ImageView that hands its size, touch events and drawing to a MaterialBackgroundDetector and can
 * clip itself to a circle. The mask colour (black by default) and the circle flag are read from
 * XML attributes at construction. onDraw draws the image first, then the circular clip, then the
 * detector, so the detector's drawing stays inside the circle. It has only the attribute-set
 * constructor, so it is meant to be inflated from XML.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.psychic.love.test.fortune.teller.R;

public class RippleImageView extends ImageView {

    private MaterialBackgroundDetector mDetector;
    private boolean mIsCircle;
    private boolean mIsShowTouchEffect = true;

    public RippleImageView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * defStyle is always 0 here, so values come only from the XML attributes and the theme.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.RippleView, defStyle, 0);
        int defaultMaskColor = Color.BLACK;

        int maskColor = a.getColor(R.styleable.RippleView_maskColor, defaultMaskColor);

        mIsCircle = a.getBoolean(R.styleable.RippleView_isCircle, false);

        a.recycle();

        mDetector = new MaterialBackgroundDetector(getContext(), this, null, maskColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Passes each new size to the detector so it matches the view's current bounds.
        mDetector.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // The ImageView's own handling runs first, and its result goes to the detector, which then
        // decides the return value while the effect is enabled.
        boolean superRes = super.onTouchEvent(event);
        if (mIsShowTouchEffect) {
            return mDetector.onTouchEvent(event, superRes);
        } else {
            return superRes;
        }
    }

    @Override
    protected void onDraw( Canvas canvas) {
        super.onDraw(canvas);

        // Skips clipping and detector drawing in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        if (mIsCircle) {
            Path path = new Path();
            // Integer division: for a 100x60 view, r is 30 and the centre is (50, 30); an odd side
            // such as 101 gives 50.
            float r = Math.min(getMeasuredHeight(), getMeasuredWidth())/2;
            path.addCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, r, Path.Direction.CW);
            // Any exception from clipPath is ignored, and the detector then draws without the
            // circle clip.
            try {
                canvas.clipPath(path);
            } catch (Exception e) {
            }
        }
        // Drawn after the image and inside any circle clip, so it appears on top of the image.
        mDetector.draw(canvas);
    }

    /**
     * When false, touches get only ImageView handling and the detector receives no events.
     */
    public void setIsShowTouchEffect(boolean isShowTouchEffect) {
        mIsShowTouchEffect = isShowTouchEffect;
    }
}
