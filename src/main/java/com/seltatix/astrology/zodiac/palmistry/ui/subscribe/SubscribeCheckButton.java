/*
 * A selectable plan row for the subscribe page that inflates its own layout into itself once XML
 * inflation ends, then shows a type label, a price line and a check icon. setChecked switches
 * between two looks: a bold, full-colour label with the price visible, and a plain, faded label
 * with the price hidden. Price text given before inflation is kept in subText and applied in
 * initViews. Type text is applied only once the view exists.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;

public class SubscribeCheckButton extends FrameLayout {

    private View rootView;
    TextView priceView;
    TextView typeView;
    ImageView checkIcon;
    LinearLayout.LayoutParams typeLayoutParams;
    boolean checked;
    private String subText;

    public SubscribeCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeCheckButton(Context context,
        AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        //取消点击事件的传递
        setClickable(true);
        // Inflating with this as the parent and attaching returns this same view, so rootView is
        // the button itself and setSelected below marks the whole row.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_subcribe_checked_btn, this);
        initViews();
    }

    private void initViews() {
        priceView = rootView.findViewById(R.id.svip_price);
        typeView = rootView.findViewById(R.id.svip_type);
        checkIcon = rootView.findViewById(R.id.svip_check_icon);
        // The cast requires the type view's parent in the layout to be a LinearLayout, otherwise a
        // ClassCastException ends inflation.
        typeLayoutParams = (LinearLayout.LayoutParams) typeView.getLayoutParams();
        if(priceView != null) {
            priceView.setText(subText);
        }
        // Paints the current checked value so the views match the field from the first frame.
        updateCheckedState(checked);
    }

    @Override public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
    }

    public void setChecked(boolean checked) {
        // Same-value calls return early, so repeated setChecked(true) does not repaint.
        if(this.checked == checked) return;
        this.checked = checked;
        updateCheckedState(this.checked);
    }

    private void updateCheckedState(boolean checked) {
        if (checked) {
            checkIcon.setImageResource(R.drawable.sub_guide_checked);
            priceView.setVisibility(VISIBLE);
            typeView.setTypeface(Typeface.DEFAULT_BOLD);
            typeView.setTextColor(Color.parseColor("#40435B"));
        } else {
            checkIcon.setImageResource(R.drawable.sub_guide_uncheck);
            priceView.setVisibility(GONE);
            typeView.setTypeface(Typeface.DEFAULT);
            // The eight-digit form puts an alpha byte in front of the same RGB as the checked
            // colour, so the unchecked label is a faded copy of it.
            typeView.setTextColor(Color.parseColor("#b240435B"));
        }
        rootView.setSelected(checked);
        this.checked = checked;
    }

    public void setSubText(String subText) {
        this.subText = subText;
        if(priceView != null) {
            priceView.setText(subText);
        }
    }

    public void setSubType(String subType) {
        if(typeView == null) {
            return;
        }
        typeView.setText(subType);
    }
}
