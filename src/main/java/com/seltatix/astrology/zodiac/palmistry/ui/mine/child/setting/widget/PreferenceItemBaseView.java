package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the settings list: a title, taken from android:text in the layout, with room on the
 * right for the control a subclass adds. Value changes are reported to an OnValueChangeListener.
 */
public class PreferenceItemBaseView extends LinearLayout {

    protected TextView titleView;
    private OnValueChangeListener valueChangeListener;

    public PreferenceItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sorted by attribute id, as obtainStyledAttributes requires: textColor, then text.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        ColorStateList titleColor = array.getColorStateList(0);
        CharSequence title = array.getText(1);
        array.recycle();

        titleView = new TextView(context);
        titleView.setText(title);
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * Tells the listener, if any, about a new value.
     */
    protected void notifyValueChange(Object value) {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(this, value);
        }
    }

    public interface OnValueChangeListener {
        /**
         * The new value stands whatever this returns.
         */
        boolean onValueChange(PreferenceItemBaseView item, Object value);
    }
}
