package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Settings row with an on/off switch. A tap on the row or on the switch flips it and reports the
 * new value as a Boolean; setSwitcherStatus sets it without reporting.
 */
public class PreferenceItemSwitcher extends PreferenceItemBaseView {

    private SwitchCompat switcher;
    /** Set while the value is changed from code, so that change is not reported. */
    private boolean updating;

    public PreferenceItemSwitcher(Context context) {
        this(context, null);
    }

    public PreferenceItemSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        switcher = new SwitchCompat(context);
        addView(switcher, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A listener that consumes the change puts the switch back.
                if (!updating && notifyValueChange(isChecked)) {
                    setSwitcherStatus(!isChecked);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.toggle();
            }
        });
    }

    public void setSwitcherStatus(boolean status) {
        updating = true;
        switcher.setChecked(status);
        updating = false;
    }

    public boolean getSwitcherStatus() {
        return switcher.isChecked();
    }
}
