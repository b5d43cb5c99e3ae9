/*
 * Adds a SwitchCompat after the base row's title and joins both ways of changing it into one
 * report. A tap anywhere on the row toggles the switch. Every checked change, whether from a tap,
 * the row or setSwitcherStatus, reaches notifyValueChange as a Boolean.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Settings row with an on/off switch. A tap on the row or on the switch flips it and reports the
 * new value as a Boolean.
 */
public class PreferenceItemSwitcher extends PreferenceItemBaseView {

    private SwitchCompat switcher;

    public PreferenceItemSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        switcher = new SwitchCompat(context);
        addView(switcher, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on any change of state, so setSwitcherStatus with a new value also
                // notifies the listener, while setting the value it already has does not.
                notifyValueChange(isChecked);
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
        switcher.setChecked(status);
    }

    public boolean getSwitcherStatus() {
        return switcher.isChecked();
    }
}
