package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A clickable RelativeLayout (a tile) that shrinks a little while it is pressed and springs back
 * when released.
 */
public class ScaleLayout extends RelativeLayout {

    /** Scale while pressed. */
    private static final float PRESSED_SCALE = 0.95f;
    private static final int DURATION = 120;

    public ScaleLayout(Context context) {
        this(context, null);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up a tile that shrinks to 95% while it is pressed and animates back to full size over
     * 120 ms when released.
     */
    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without clickable, super.onTouchEvent could refuse the ACTION_DOWN, and the layout would
        // then never receive the ACTION_UP that restores its scale.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so click handling is unaffected by the scale animation.
        boolean result = super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Running on every release or cancel, without the enabled check, means a tile
                // disabled mid-press still returns to full scale.
                animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                break;
            default:
                break;
        }
        return result;
    }
}
